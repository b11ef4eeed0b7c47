/*
 * Song-list button handler. It only makes musicSongListBackView visible; it neither loads nor
 * refreshes songs, and nothing here hides the view again.
 */
package music;

import android.view.View;

import app.player.MusicPlaybackController;

/**
 * Opens the song list over the player. Back and Home close it (Launcher).
 */
public class SongsListClickListener implements View.OnClickListener {
    public final PlayerLayout playerLayout;

    public SongsListClickListener(MusicPlaybackController player, PlayerLayout playerLayout) {
        this.playerLayout = playerLayout;
    }

    @Override
    public void onClick(View view) {
        playerLayout.getMusicSongListBackView().setVisibility(View.VISIBLE);
    }
}
