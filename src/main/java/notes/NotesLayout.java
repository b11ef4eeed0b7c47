package notes;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The eight containers of the notes screen. Listeners reach them by casting
 * AppGlobals.pageViews.notesPage to this type.
 */
public abstract class NotesLayout extends RelativeLayout {
    public NotesLayout(Context context) {
        super(context);
    }

    public abstract RelativeLayout getTitleEditTextBV();

    public abstract RelativeLayout getNotesFullScreenBV();

    public abstract RelativeLayout getShowNotesBV();

    public abstract RelativeLayout getSaveNoteButtonBV();

    public abstract RelativeLayout getAddNotesDialogBV();

    public abstract RelativeLayout getAddNoteStartButtonBV();

    public abstract RelativeLayout getDescriptionEditTextBV();

    public abstract RelativeLayout getAddNoteHeadingButtonBV();
}
