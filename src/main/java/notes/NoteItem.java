/*
 * One note as loaded into AppGlobals.notes: its database id, title and description.
 */
package notes;

public class NoteItem {
    public int id;
    public String title, description;
}
