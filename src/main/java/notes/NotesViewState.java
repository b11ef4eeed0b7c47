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
  /**
   * The non-final fields are filled in after construction. selectedNoteId stays -1 until a note is
   * opened for editing.
   */
  public final Context context;
  public final int screenWidth;
  public final int screenHeight;
  public final int fontSize;
  public RelativeLayout titleEditor;
  public RelativeLayout descriptionEditor;
  public Typeface typeface;
  public WrapContentGridLayoutManager layoutManager;
  public NotesAdapter adapter;
  public AppCache database;

  public RecyclerView notesRecycler;
  public TextView emptyText;
  /**
   * Passed as the frame colour of the long-press delete dialog.
   */
  public String dialogTitle;
  public int selectedNoteId = -1;

  public NotesViewState(Context context,
                        Activity activity,
                        String dialogTitle,
                        int screenWidth,
                        int screenHeight,
                        int fontSize,
                        Typeface typeface) {
    this.context = context;
    this.dialogTitle = dialogTitle;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.fontSize = fontSize;
    this.typeface = typeface;
  }
}
