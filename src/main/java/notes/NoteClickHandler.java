/*
 * Carries the shared NotesViewState for NoteViewHolder.onClick, which casts the static click
 * listener to this type.
 */
package notes;

public class NoteClickHandler implements NotesAdapter.NoteClickListener {
    public final NotesViewState state;

    public NoteClickHandler(NotesViewState state) {
        this.state = state;
    }
}
