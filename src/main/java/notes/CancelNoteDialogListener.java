/*
 * Cancels the add/edit note dialog. It empties the title and description fields reached through
 * the shared NotesViewState, leaves editing mode, and swaps the dialog container for another one.
 */
package notes;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import common.AppGlobals;

public class CancelNoteDialogListener implements View.OnClickListener {
    public final NotesViewState state;
    public final RelativeLayout dialogToHide;
    public final RelativeLayout dialogToShow;

    public CancelNoteDialogListener(NotesViewState state,
            RelativeLayout hide, RelativeLayout show) {
        this.state = state;
        this.dialogToHide = hide;
        this.dialogToShow = show;
    }

    @Override
    public void onClick(View v) {
        ((EditText) ((RelativeLayout) state.titleEditLayout.getChildAt(0))
                .getChildAt(0)).setText("");
        ((EditText) ((RelativeLayout) state.descriptionEditLayout.getChildAt(0))
                .getChildAt(0)).setText("");
        // With the flag cleared, a later save through SaveNoteClickListener inserts with id -1 and
        // does not overwrite selectedNoteId.
        AppGlobals.isEditingNote = false;
        dialogToHide.setVisibility(View.GONE);
        dialogToShow.setVisibility(View.VISIBLE);
    }
}
