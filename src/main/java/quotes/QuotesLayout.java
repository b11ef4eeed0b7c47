/*
 * Abstract page type whose getters hand callers the nine containers of the quotes screen without
 * tying them to a concrete layout. A subclass decides how they are built.
 */
package quotes;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The nine containers of the quotes screen. Launcher reaches them by casting
 * AppGlobals.pageViews.quotesPage to this type.
 */
public abstract class QuotesLayout extends RelativeLayout {
    public QuotesLayout(Context context) {
        super(context);
    }

    public abstract RelativeLayout getQuotesFullScreenBV();

    public abstract RelativeLayout getQuoteHeadingBV();

    /**
     * QuotesController.step expects this and the next two containers to wrap a RelativeLayout
     * holding the image or text view at child 0.
     */
    public abstract RelativeLayout getAuthorImageBV();

    public abstract RelativeLayout getQuoteDataBV();

    public abstract RelativeLayout getAuthorNameBV();

    public abstract RelativeLayout getPreviousButtonBV();

    public abstract RelativeLayout getNextButtonBV();

    public abstract RelativeLayout getCopyButtonBV();

    public abstract RelativeLayout getShareButtonBV();
}
