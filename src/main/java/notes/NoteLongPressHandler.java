/*
 * Carries the shared NotesViewState for NoteViewHolder.onLongClick, which builds the delete dialog
 * from it.
 */
package notes;

public class NoteLongPressHandler implements NotesAdapter.NoteLongClickListener {
    public final NotesViewState state;

    public NoteLongPressHandler(NotesViewState state) {
        this.state = state;
    }
}
