package quotes;

import android.content.Intent;
import android.view.View;

/** Sends the shown quote and its author as plain text through the system chooser. */
public class ShareQuoteListener implements View.OnClickListener {
    public final QuotesController controller;

    public ShareQuoteListener(QuotesController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, controller.currentText());
        controller.context.startActivity(Intent.createChooser(intent, null));
    }
}
