/*
 * Binds a list of SongItem to rows built in code, with no layout resources. onCreateViewHolder
 * builds a horizontal row: a weighted title-and-artist column plus a duration label, styled from
 * the values fixed at construction. onBindViewHolder fills the texts and applies the typeface
 * again. A tap goes through SongHolder to the launcher's music player, which plays from the shared
 * AppGlobals.songs list.
 */
package app.player;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import java.util.ArrayList;

import common.AppGlobals;
import common.AppUtils;

/**
 * Rows of the song list: title and artist on the left, duration on the right. Tapping a row plays
 * that song.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {

    /**
     * Static, so one listener is shared by every adapter instance.
     */
    public static Listener listener;
    /**
     * Held as passed in, not copied; getItemCount and binding read it directly.
     */
    public ArrayList<SongItem> songs;
    public final Context context;
    /**
     * Used only for padding: width / 30 on all four sides, so a width of 1080 gives 36 px.
     */
    public final int width;
    public final String accentColor;
    public final String fontColor;
    public final int fontSize;
    public Typeface typeface;

    public SongAdapter(Context context, ArrayList<SongItem> songs, int width, String accentColor,
                       String fontColor, int fontSize, Typeface typeface) {
        this.context = context;
        this.songs = songs;
        this.width = width;
        this.accentColor = accentColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = width / 30;
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take all the space the duration label
        // leaves, which keeps durations against the right edge.
        texts.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(texts);
        TextView titleView = new TextView(context);
        // Sizes follow styleText: 16 sp for the title and 14 sp for artist and duration, each
        // shifted by fontSize - 14. A fontSize of 16 therefore gives 18 sp and 16 sp.
        AppUtils.styleText(titleView, 16, fontSize, fontColor, typeface, 1);
        titleView.setSingleLine(true);
        texts.addView(titleView);
        TextView artistView = new TextView(context);
        AppUtils.styleText(artistView, 14, fontSize, fontColor, typeface, 0);
        artistView.setSingleLine(true);
        texts.addView(artistView);
        TextView durationView = new TextView(context);
        // Only the duration takes the accent colour; title and artist use fontColor.
        AppUtils.styleText(durationView, 14, fontSize, accentColor, typeface, 0);
        row.addView(durationView);
        return new SongHolder(row, titleView, artistView, durationView);
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        SongItem song = songs.get(position);
        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artist);
        // duration is read as milliseconds, so 215000 shows as 3:35.
        holder.durationView.setText(AppUtils.formatTime(song.duration));
        // The typeface is set again on every bind because the typeface field can be replaced. Rows
        // built before a change pick up the new typeface when they are rebound.
        holder.titleView.setTypeface(typeface, Typeface.BOLD);
        holder.artistView.setTypeface(typeface);
        holder.durationView.setTypeface(typeface);
    }

    /** Marker type of the shared listener the song loader installs. */
    public interface Listener {
    }

    public class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;

        public SongHolder(View row, TextView titleView, TextView artistView, TextView durationView) {
            super(row);
            this.titleView = titleView;
            this.artistView = artistView;
            this.durationView = durationView;
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            MusicPlaybackController player = Launcher.instance.musicPlayer;
            // The adapter position becomes the player's index into AppGlobals.songs, not into this
            // adapter's list. Both lists must hold the same songs in the same order.
            player.currentIndex = getAdapterPosition();
            player.seekPosition = 0;
            // Called after index and seek position are set, because playSong receives the index
            // and the player keeps both fields. The completed flag stored next reads isPlaying
            // right after this call, so a song that did not start stores false.
            player.playSong(player.context, player.currentIndex, AppGlobals.songs);
            // A song the user starts moves on to the next one when it completes.
            player.settings.putBoolean(R.string.pref_key__is_play_song_completed, player.mediaPlayer.isPlaying());
        }
    }
}
