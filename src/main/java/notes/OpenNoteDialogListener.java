/*
 * Opens the note dialog for a new note. It clears the title and description EditTexts, leaves
 * editing mode so that a save inserts rather than updates, and makes the dialog visible. Unlike
 * the cancel listener, it hides nothing.
 */
package notes;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import common.AppGlobals;

public class OpenNoteDialogListener implements View.OnClickListener {
    public final NotesViewState state;
    public final RelativeLayout dialog;

    public OpenNoteDialogListener(NotesViewState state, RelativeLayout dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((EditText) ((RelativeLayout) state.titleEditLayout.getChildAt(0))
          .getChildAt(0)).setText("");
        ((EditText) ((RelativeLayout) state.descriptionEditLayout.getChildAt(0))
          .getChildAt(0)).setText("");
        AppGlobals.isEditingNote = false;
        dialog.setVisibility(View.VISIBLE);
    }
}
