/*
 * Saves the note typed into the dialog. When the description is non-empty, it writes through
 * AppCache.saveNote, updating selectedNoteId in editing mode or passing id -1 otherwise. It then
 * reloads AppGlobals.notes, clears both fields and hides the dialog and title containers. An empty
 * description only shows a please_write message and leaves the dialog open.
 */
package notes;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvaria.visionarylauncher4.R;

import common.AppGlobals;
import common.AppUtils;
import messages.MessageHelper;

public class SaveNoteClickListener implements View.OnClickListener {
    public final NotesViewState state;
    public final RelativeLayout dialogLayout;
    public final RelativeLayout titleLayout;
    public final RelativeLayout notesListLayout;

    public SaveNoteClickListener(NotesViewState state,
            RelativeLayout dialog, RelativeLayout title, RelativeLayout notesList) {
        this.state = state;
        this.dialogLayout = dialog;
        this.titleLayout = title;
        this.notesListLayout = notesList;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideSoftKeyboard();
        EditText titleEditText = (EditText) ((RelativeLayout) state.titleEditLayout.getChildAt(0))
          .getChildAt(0);
        String notesTitle = titleEditText.getText()
          .toString();
        EditText descriptionEditText = (EditText) ((RelativeLayout) state.descriptionEditLayout.getChildAt(0))
          .getChildAt(0);
        String notesDescription = descriptionEditText.getText()
          .toString();
        // Only the description is required. An empty title is replaced by the no_title string
        // resource, so a note with description "milk" and no title is saved under that
        // placeholder.
        if (!notesDescription.equals("")) {
            notesTitle = notesTitle.equals("") ? state.context.getResources()
              .getString(R.string.no_title) : notesTitle;
            notesDescription = notesDescription.replace("'", "'");
            if (AppGlobals.isEditingNote) {
                state.database.saveNote(
                    state.selectedNoteId, notesTitle, notesDescription);
            } else {
                // Outside editing mode the id passed is -1, the same value selectedNoteId starts
                // at.
                state.database.saveNote(
                    -1, notesTitle, notesDescription);
            }

            // Reloading keeps AppGlobals.notes in step with the database before the adapter is
            // refreshed.
            state.database.loadNotes(AppGlobals.notes);
            titleEditText.setText("");
            descriptionEditText.setText("");

            dialogLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            // The list container is shown only when the reload produced at least one note.
            if (AppGlobals.notes.size() > 0) {
                notesListLayout.setVisibility(View.VISIBLE);
            }
        } else {
            MessageHelper.showMessage(state.context,
              R.string.please_write,
              state.context,
              Toast.LENGTH_SHORT);
        }
        // Runs on both branches; after a save it follows the reload, so the list shows the stored
        // notes.
        state.notesAdapter.notifyDataSetChanged();
    }
}
