/*
 * A single object shared by the notes listeners and the adapter's handlers. It holds screen
 * metrics fixed at construction plus views, adapter and database assigned later. The activity
 * argument is not stored.
 */
package notes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.utils.WrapContentGridLayoutManager;

import database.AppCache;

/** Holds mutable UI-related state (views, adapter, etc.) for Notes. */
public class NotesViewState {
  public final Context context;
  public final int width;
  public final int height;
  public final int unit;
  /**
   * Each edit layout must hold a RelativeLayout at child 0 whose own child 0 is the EditText,
   * because the open, cancel and save listeners cast along that path.
   */
  public RelativeLayout titleEditLayout;
  public RelativeLayout descriptionEditLayout;
  public Typeface typeface;
  public WrapContentGridLayoutManager notesLayoutManager;
  public NotesAdapter notesAdapter;
  public AppCache database;

  public RecyclerView notesListView;
  public TextView titleView;
  public String accentColor;
  /**
   * Starts at -1. NoteViewHolder.onClick sets it to the tapped note's id, and
   * SaveNoteClickListener passes it to saveNote only while AppGlobals.isEditingNote is true.
   */
  public int selectedNoteId = -1;

  public NotesViewState(Context context,
                        Activity activity,
                        String accentColor,
                        int width,
                        int height,
                        int unit,
                        Typeface typeface) {
    this.context = context;
    this.accentColor = accentColor;
    this.width = width;
    this.height = height;
    this.unit = unit;
    this.typeface = typeface;
  }
}
