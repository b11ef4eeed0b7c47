/*
 * Supplies note rows to a RecyclerView. Each row is a vertical LinearLayout built in code, holding
 * a title TextView and a description TextView, sized from the screen width and tinted with the
 * launcher accent color. A tap fills the notes page's edit dialog with that note and enters
 * editing mode. A long press builds a delete confirmation dialog whose Yes button deletes through
 * DeleteNoteClickListener and whose No button or backdrop closes it. Both handlers reach the
 * shared NotesViewState through the static listener fields, which must hold a NoteClickHandler and
 * a NoteLongPressHandler before rows are touched.
 */
package notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import java.util.ArrayList;
import java.util.Objects;

import common.AppGlobals;
import common.AppUtils;
import app.crop.view.CropOverlayView;
import ui.LayoutParamsSetter;

public class NotesAdapter extends RecyclerView.Adapter {

    /**
     * Static, so one value serves every adapter instance. onClick casts it to NoteClickHandler, so
     * any other implementation throws ClassCastException, and an unset field fails requireNonNull.
     */
    public static NoteClickListener clickListener;
    /**
     * Same contract as clickListener, but onLongClick casts it to NoteLongPressHandler.
     */
    public static NoteLongClickListener longClickListener;
    /**
     * getItemCount dereferences this without a check, so it must be non-null while the adapter is
     * attached.
     */
    public ArrayList<NoteItem> notes;
    public final int screenWidth;
    public final String fontColor;
    public final int fontSize;
    public final Context context;
    /**
     * Applied both when rows are created and on every bind, so a new typeface reaches rows as they
     * rebind.
     */
    public Typeface typeface;

    public NotesAdapter(
        Context context,
        ArrayList<NoteItem> notes,
        int screenWidth,
        String unused,
        String fontColor,
        int fontSize,
        Typeface typeface
    ) {
        super();
        this.context = context;
        this.notes = notes;
        this.screenWidth = screenWidth;
        this.fontSize = fontSize;
        this.typeface = typeface;
        this.fontColor = fontColor;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        NoteViewHolder myViewHolder = (NoteViewHolder) holder;
        // Uses the holder's current adapter position, not listPosition. It is
        // RecyclerView.NO_POSITION (-1) when the holder has no row, and the guard below then
        // leaves the views untouched.
        int position = myViewHolder.getAdapterPosition();
        if (notes != null && position >= 0 && position < notes.size()) {
            myViewHolder.titleView.setText(notes.get(position).title);
            myViewHolder.titleView.setTypeface(typeface);

            myViewHolder.descriptionView.setText(notes.get(position).description);
            myViewHolder.descriptionView.setTypeface(typeface);

            ViewGroup parent = (ViewGroup) myViewHolder.itemView;
            // Reapplied on every bind using Launcher.instance.accentColor as read at that moment,
            // so rows pick up a changed accent when they rebind.
            AppUtils.setRoundedBackground(
                    parent,
                    "40" + Launcher.instance.accentColor,
                    "00000000",
                    0,
                    20
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int parentFullWidth = this.screenWidth;
        // Spacing scales with screen width. For 1080 px, margin = 4320/100 = 43, the vertical
        // margins are 43/2 = 21 and padding is 1080/60 = 18, all truncated to integers.
        int margin = (parentFullWidth * 4) / 100;
        int padding = parentFullWidth / 60;
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams1.setMargins(margin, margin / 2, margin, margin / 2);
        mainLayout.setLayoutParams(layoutParams1);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        mainLayout.setPadding(padding, padding, padding, padding);
        // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so accentColor must be six hex
        // digits for this two-digit prefix to parse. Otherwise parseColor throws
        // IllegalArgumentException.
        mainLayout.setBackgroundColor(
                Color.parseColor("#26" + Launcher.instance.accentColor)
        );
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        LayoutParamsSetter.apply(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                titleView
        );
        // Title size 18 and description size 16 go to AppUtils.styleText together with the
        // adapter's fontSize. The last argument is 1 for the title and 0 for the description.
        int titleFont = 18;
        AppUtils.styleText(
                titleView,
                titleFont,
                fontSize,
                fontColor,
                typeface,
                1
        );
        // The title is added first and the description second. NoteViewHolder reads them by child
        // index 0 and 1, so this order must be kept.
        mainLayout.addView(titleView);

        TextView descriptionView = new TextView(context);
        RelativeLayout.LayoutParams descriptionViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        descriptionView.setLayoutParams(descriptionViewLayoutParams);
        mainLayout.addView(descriptionView);
        int descriptionFont = 16;
        AppUtils.styleText(
                descriptionView,
                descriptionFont,
                fontSize,
                fontColor,
                typeface,
                0
        );

        return new NoteViewHolder(mainLayout);
    }

    /**
     * Empty marker interfaces. Their implementations only carry NotesViewState, and the holder
     * does the work after casting.
     */
    public interface NoteClickListener {
    }

    public interface NoteLongClickListener {
    }

    /**
     * An inner class, so each holder belongs to its adapter. It registers itself as both the click
     * and the long-click listener of its row.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView titleView;
        public TextView descriptionView;

        public NoteViewHolder(LinearLayout layout) {
            super(layout);
            // These casts depend on the child order set in onCreateViewHolder. A layout with other
            // children would fail with ClassCastException or leave the fields null.
            this.titleView = (TextView) layout.getChildAt(0);
            this.descriptionView = (TextView) layout.getChildAt(1);
            layout.setOnClickListener(this);
            layout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NoteClickListener listener = NotesAdapter.clickListener;
            // This position indexes AppGlobals.notes, not the adapter's notes, so both lists
            // must keep the same order.
            int position = getAdapterPosition();
            // The cast gives access to the state, which is where the selected note id is stored at
            // the end of this method.
            NoteClickHandler handler = (NoteClickHandler) listener;
            Objects.requireNonNull(handler);
            NoteItem note = AppGlobals.notes.get(position);
            int noteId = note.id;
            String title = note.title;
            String description = note.description;
            ((NotesLayout) AppGlobals.pageViews.notesPage).getShowNotesBV().setVisibility(View.GONE);
            ((NotesLayout) AppGlobals.pageViews.notesPage).getAddNotesDialogBV().setVisibility(View.VISIBLE);
            ((EditText) ((RelativeLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getTitleEditTextBV()
                    .getChildAt(0)).getChildAt(0)).setText(title);
            ((EditText) ((RelativeLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getDescriptionEditTextBV()
                    .getChildAt(0)).getChildAt(0)).setText(description);
            // Editing mode plus selectedNoteId make SaveNoteClickListener update this note instead
            // of inserting one. The open and cancel listeners clear the flag again.
            AppGlobals.isEditingNote = true;
            handler.state.selectedNoteId = noteId;
        }

        @Override
        public boolean onLongClick(View v) {
            NoteLongClickListener listener = NotesAdapter.longClickListener;
            int position = getAdapterPosition();
            NoteLongPressHandler handler = (NoteLongPressHandler) listener;
            Objects.requireNonNull(handler);
            // Only the id is captured; the Yes listener deletes by this id, not by position.
            int noteId = AppGlobals.notes.get(position).id;
            NotesViewState state = handler.state;
            Context context = state.context;
            int width = state.width;
            String dialogColor = state.accentColor;
            Typeface typeface = state.typeface;
            // Dialog geometry comes from the state's width. For 1080 px, unit = 27, dialogWidth =
            // 810 and dialogHeight = 810*3/4 = 607 after truncation.
            int unit = width / 40;
            int dialogWidth = width * 3 / 4;
            int dialogHeight = dialogWidth * 3 / 4;

            RelativeLayout overlay = new RelativeLayout(context);
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            overlay.setBackgroundColor(Color.parseColor("#D9000000"));
            // Tapping the overlay closes the popup through OverlayDismissListener.
            overlay.setOnClickListener(new OverlayDismissListener(state));

            RelativeLayout dialog = new CropOverlayView(context, dialogWidth, dialogHeight, dialogColor);
            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            dialog.setLayoutParams(dialogParams);
            dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialog.setBackgroundColor(Color.TRANSPARENT);
            overlay.addView(dialog);

            RelativeLayout header = new RelativeLayout(context);
            // The header is 8 units narrower than the dialog, inset 4 units from the left and 5
            // units from the top. With unit 27 it is 594 x 121 px at (108, 135).
            header.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth - unit * 8, dialogHeight / 5));
            header.setBackgroundColor(Color.BLACK);
            header.setX(unit * 4);
            int headerY = unit * 5;
            header.setY(headerY);
            dialog.addView(header);

            TextView headingView = new TextView(context);
            RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            headingView.setLayoutParams(headingParams);
            headingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            headingView.setText(context.getResources().getString(R.string.delete_note));
            headingView.setTextColor(Color.WHITE);
            headingView.setEllipsize(TextUtils.TruncateAt.END);
            headingView.setMaxLines(1);
            headingView.setGravity(Gravity.CENTER);
            Launcher launcher = Launcher.instance;
            AppUtils.styleText(headingView, 14, launcher.fontSize, launcher.fontColor, typeface, 1);
            header.addView(headingView);

            RelativeLayout buttonRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams buttonRowParams =
                    new RelativeLayout.LayoutParams(dialogWidth - unit * 10, dialogHeight / 7);
            buttonRow.setLayoutParams(buttonRowParams);
            buttonRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonRow.setBackgroundColor(Color.TRANSPARENT);
            // The row sits three quarters of the way down, raised by half the header offset. For
            // 1080 px this is 607*3/4 = 455 minus 135/2 = 67, giving y = 388.
            buttonRow.setY(dialogHeight * 3 / 4 - headerY / 2);
            dialog.addView(buttonRow);

            RelativeLayout yesButton = new RelativeLayout(context);
            // The two buttons are pinned to opposite ends of a row 10 units narrower than the
            // dialog. For 1080 px each is (810 - 351)/2 = 229 px in a 540 px row, leaving 82 px
            // between them.
            int buttonWidth = (dialogWidth - unit * 13) / 2;
            RelativeLayout.LayoutParams yesParams =
                    new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            yesButton.setLayoutParams(yesParams);
            yesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            yesButton.setBackgroundColor(Color.BLACK);
            buttonRow.addView(yesButton);
            AppUtils.setRoundedBackground(yesButton, "80" + Launcher.instance.accentColor,
                    Launcher.instance.accentColor, 2, 10);

            TextView yesView = new TextView(context);
            RelativeLayout.LayoutParams yesTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            yesView.setLayoutParams(yesTextParams);
            yesTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            yesView.setText(context.getResources().getString(R.string.yes));
            yesView.setTextColor(Color.WHITE);
            yesView.setEllipsize(TextUtils.TruncateAt.END);
            yesView.setMaxLines(1);
            yesView.setGravity(Gravity.CENTER);
            Launcher yesLauncher = Launcher.instance;
            AppUtils.styleText(yesView, 12, yesLauncher.fontSize, yesLauncher.fontColor, typeface, 0);
            yesButton.addView(yesView);
            // Yes deletes the note whose id was captured above, while No only closes the popup.
            yesButton.setOnClickListener(new DeleteNoteClickListener(state, noteId));

            RelativeLayout noButton = new RelativeLayout(context);
            RelativeLayout.LayoutParams noParams =
                    new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            noButton.setLayoutParams(noParams);
            noParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            noButton.setBackgroundColor(Color.BLACK);
            buttonRow.addView(noButton);
            AppUtils.setRoundedBackground(noButton, "80" + Launcher.instance.accentColor,
                    Launcher.instance.accentColor, 2, 10);

            TextView noView = new TextView(context);
            RelativeLayout.LayoutParams noTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            noView.setLayoutParams(noTextParams);
            noTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            noView.setText(context.getResources().getString(R.string.no));
            noView.setTextColor(Color.WHITE);
            noView.setEllipsize(TextUtils.TruncateAt.END);
            noView.setMaxLines(1);
            noView.setGravity(Gravity.CENTER);
            Launcher noLauncher = Launcher.instance;
            AppUtils.styleText(noView, 12, noLauncher.fontSize, noLauncher.fontColor, typeface, 0);
            noButton.addView(noView);
            noButton.setOnClickListener(new NoButtonClickListener(state));

            AppUtils.showDialog(overlay, "NOTES");
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    }
}
