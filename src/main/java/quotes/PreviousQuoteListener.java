/*
 * Previous-quote handler. It forwards a -1 step to QuotesController.step, which wraps from the
 * first quote to the last, e.g. from index 0 to 4 of five.
 */
package quotes;

import android.view.View;
import android.widget.RelativeLayout;

public class PreviousQuoteListener implements View.OnClickListener {
    public final QuotesController controller;
    public final RelativeLayout authorImage, quoteData, authorName;

    public PreviousQuoteListener(QuotesController controller, RelativeLayout authorImage,
            RelativeLayout quoteData, RelativeLayout authorName) {
        this.controller = controller;
        this.authorImage = authorImage;
        this.quoteData = quoteData;
        this.authorName = authorName;
    }

    @Override
    public void onClick(View v) {
        controller.step(-1, authorImage, quoteData, authorName);
    }
}
