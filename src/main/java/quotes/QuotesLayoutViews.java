package quotes;

import android.content.Context;
import android.widget.RelativeLayout;

/** The container fields are public and assigned by Launcher. */
public class QuotesLayoutViews extends QuotesLayout {
    public RelativeLayout quotesFullScreenBV,
            quoteHeadingBV,
            authorImageBV,
            quoteDataBV,
            authorNameBV,
            previousButtonBV,
            nextButtonBV,
            copyButtonBV,
            shareButtonBV;

    public QuotesLayoutViews(Context context) {
        super(context);
    }

    @Override
    public RelativeLayout getQuotesFullScreenBV() {
        return quotesFullScreenBV;
    }

    @Override
    public RelativeLayout getQuoteHeadingBV() {
        return quoteHeadingBV;
    }

    @Override
    public RelativeLayout getAuthorImageBV() {
        return authorImageBV;
    }

    @Override
    public RelativeLayout getQuoteDataBV() {
        return quoteDataBV;
    }

    @Override
    public RelativeLayout getAuthorNameBV() {
        return authorNameBV;
    }

    @Override
    public RelativeLayout getPreviousButtonBV() {
        return previousButtonBV;
    }

    @Override
    public RelativeLayout getNextButtonBV() {
        return nextButtonBV;
    }

    @Override
    public RelativeLayout getCopyButtonBV() {
        return copyButtonBV;
    }

    @Override
    public RelativeLayout getShareButtonBV() {
        return shareButtonBV;
    }
}
