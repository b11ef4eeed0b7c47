/*
 * Handles the Yes button of the delete dialog built in NotesAdapter. It removes one TAB_NOTES row,
 * reloads AppGlobals.notes from the database, closes the popup and refreshes the list. When no
 * notes remain, the list container is hidden and the start button is shown instead.
 */
package notes;

import android.database.Cursor;
import android.view.View;

import common.AppGlobals;
import common.AppUtils;
import database.AppCache;

public class DeleteNoteClickListener implements View.OnClickListener {
    public final NotesViewState state;
    public final int noteId;

    public DeleteNoteClickListener(NotesViewState state, int noteId) {
        this.state = state;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View v) {
        AppCache database = state.database;
        int notesSeq = noteId;
        String res = null;
        String[] columns = {
          "NOTES_SEQ"
        };
        // The note is looked up first. res stays null when no row has this NOTES_SEQ, and then no
        // delete is issued, though the reload and refresh still run.
        Cursor cursor =
          database.db.query(
            true, "TAB_NOTES", columns,
            "NOTES_SEQ=" + notesSeq,
            null, null, null, null, null
          );
        for (
          cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()
        ) {
            res = cursor.getString(0);
        }
        if (res != null) {
            database.db.execSQL(
              "delete from TAB_NOTES where NOTES_SEQ =" + notesSeq
            );
        }
        cursor.close();
        // The reload must come before the size check and notifyDataSetChanged, so that both see
        // the list without the deleted note.
        state.database.loadNotes(AppGlobals.notes);
        AppUtils.closePopup();
        if (AppGlobals.notes.size() == 0) {
            ((NotesLayout) AppGlobals.pageViews.notesPage).getShowNotesBV()
                .setVisibility(View.GONE);
            ((NotesLayout) AppGlobals.pageViews.notesPage).getAddNoteStartButtonBV()
              .setVisibility(View.VISIBLE);
        }
        state.notesAdapter.notifyDataSetChanged();
    }
}
