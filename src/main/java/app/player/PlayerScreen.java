/*
 * Declares the player page as a RelativeLayout whose buttons, texts, seek bar and art view are
 * reached only through abstract getters. A concrete subclass must build every one of these views
 * and return it. The base class adds no children and no behaviour of its own.
 */
package app.player;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import music.AlbumArtView;

/**
 * The views of the music player page. HomeLayout lays them out and MusicPlaybackController
 * updates them, both by casting AppGlobals.pageViews.playerPage to this type.
 */
public abstract class PlayerScreen extends RelativeLayout {
    public PlayerScreen(Context context) {
        super(context);
    }

    /**
     * The buttons are exposed as RelativeLayouts, so callers can set click listeners and sizes but
     * nothing specific to a button class.
     */
    public abstract RelativeLayout getMusicBaseView();

    public abstract RelativeLayout getMusicSongListBackView();

    public abstract RelativeLayout getAlbumButtonView();

    public abstract RelativeLayout getPlayButtonView();

    public abstract RelativeLayout getPreviousButtonView();

    public abstract RelativeLayout getNextButtonView();

    public abstract RelativeLayout getSongsListButtonView();

    public abstract RelativeLayout getShuffleButtonView();

    public abstract RelativeLayout getRepeatButtonView();

    public abstract TextView getSongNameView();

    public abstract TextView getSingerNameView();

    public abstract TextView getSongStartTimeView();

    public abstract TextView getSongEndTimeView();

    public abstract SeekBar getSeekBarView();

    public abstract AlbumArtView getEqualizerView();
}
