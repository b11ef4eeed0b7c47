/*
 * A concrete NotesLayout that exposes its eight containers as public fields and returns each one
 * unchanged from its getter. Nothing here assigns them, so every getter returns null until whoever
 * builds the notes screen fills the fields.
 */
package notes;

import android.content.Context;
import android.widget.RelativeLayout;

public class NotesLayoutViews extends NotesLayout {
    /**
     * The tap, delete and save paths show and hide these containers through the getters, so they
     * must be assigned before any of those handlers run.
     */
    public RelativeLayout notesFullScreenBV,
            addNoteStartButtonBV,
            addNotesDialogBV,
            titleEditTextBV,
            descriptionEditTextBV,
            saveNoteButtonBV,
            showNotesBV,
            addNoteHeadingButtonBV;

    public NotesLayoutViews(Context context) {
        super(context);
    }

    @Override
    public RelativeLayout getTitleEditTextBV() {
        return titleEditTextBV;
    }

    @Override
    public RelativeLayout getNotesFullScreenBV() {
        return notesFullScreenBV;
    }

    @Override
    public RelativeLayout getShowNotesBV() {
        return showNotesBV;
    }

    @Override
    public RelativeLayout getSaveNoteButtonBV() {
        return saveNoteButtonBV;
    }

    @Override
    public RelativeLayout getAddNotesDialogBV() {
        return addNotesDialogBV;
    }

    @Override
    public RelativeLayout getAddNoteStartButtonBV() {
        return addNoteStartButtonBV;
    }

    @Override
    public RelativeLayout getDescriptionEditTextBV() {
        return descriptionEditTextBV;
    }

    @Override
    public RelativeLayout getAddNoteHeadingButtonBV() {
        return addNoteHeadingButtonBV;
    }
}
