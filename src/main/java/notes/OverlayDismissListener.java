/*
 * Closes the delete popup when the backdrop around the dialog is tapped; the state argument is not
 * stored.
 */
package notes;

import android.view.View;

import common.AppUtils;

public class OverlayDismissListener implements View.OnClickListener {
    public OverlayDismissListener(NotesViewState state) {
    }

    @Override
    public void onClick(View v) {
        AppUtils.closePopup();
    }
}
