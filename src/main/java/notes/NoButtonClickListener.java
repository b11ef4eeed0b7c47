/*
 * Closes the delete popup unchanged when No is pressed; the state argument is not stored.
 */
package notes;

import android.view.View;

import common.AppUtils;

public class NoButtonClickListener implements View.OnClickListener {
    public NoButtonClickListener(NotesViewState state) {
    }

    @Override
    public void onClick(View v) {
        AppUtils.closePopup();
    }
}
