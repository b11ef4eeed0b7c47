/*
 * Adapts the player page to PlayerScreen. The public view fields are filled from outside, and each
 * overridden getter hands one of them back, so a getter returns null until its field is set.
 * Getter and field names don't always match: the base view is contentLayout, the album button is
 * moreButtonView, and the equalizer view is the AlbumArtView.
 */
package music;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.PlayerScreen;

/**
 * The player page. Launcher builds the views and stores them in these fields.
 */
public class PlayerLayout extends PlayerScreen {
    /**
     * Button containers. The repeat and shuffle handlers read child 1 of their container as the
     * icon, and SongsListClickListener shows musicSongListBackView.
     */
    public RelativeLayout contentLayout, playButtonView, previousButtonView, nextButtonView,
            songsListButtonView, shuffleButtonView, repeatButtonView, moreButtonView, musicSongListBackView;
    public TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    public SeekBar seekBar;
    /**
     * The ring that PlayerScreen reaches through getEqualizerView.
     */
    public AlbumArtView albumArtView;

    public PlayerLayout(Context context) {
        super(context);
    }

    @Override
    public RelativeLayout getMusicBaseView() {
        return contentLayout;
    }

    @Override
    public RelativeLayout getMusicSongListBackView() {
        return musicSongListBackView;
    }

    @Override
    public RelativeLayout getAlbumButtonView() {
        // The album button is the more-button container.
        return moreButtonView;
    }

    @Override
    public RelativeLayout getPlayButtonView() {
        return playButtonView;
    }

    @Override
    public RelativeLayout getPreviousButtonView() {
        return previousButtonView;
    }

    @Override
    public RelativeLayout getNextButtonView() {
        return nextButtonView;
    }

    @Override
    public RelativeLayout getSongsListButtonView() {
        return songsListButtonView;
    }

    @Override
    public RelativeLayout getShuffleButtonView() {
        return shuffleButtonView;
    }

    @Override
    public RelativeLayout getRepeatButtonView() {
        return repeatButtonView;
    }

    @Override
    public TextView getSongNameView() {
        return songNameView;
    }

    @Override
    public TextView getSingerNameView() {
        return singerNameView;
    }

    @Override
    public TextView getSongStartTimeView() {
        return songStartTimeView;
    }

    @Override
    public TextView getSongEndTimeView() {
        return songEndTimeView;
    }

    @Override
    public SeekBar getSeekBarView() {
        return seekBar;
    }

    @Override
    public AlbumArtView getEqualizerView() {
        return albumArtView;
    }
}
