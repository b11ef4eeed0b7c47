/*
 * Copy-button handler. It takes the current quote string from QuotesController and makes it the
 * primary clip.
 */
package quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/** Puts the shown quote and its author on the clipboard. */
public class CopyQuoteListener implements View.OnClickListener {
    public final QuotesController controller;

    public CopyQuoteListener(QuotesController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard =
                (ClipboardManager) controller.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the previous primary clip. "quote" is only the clip's label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("quote", controller.currentText()));
    }
}
