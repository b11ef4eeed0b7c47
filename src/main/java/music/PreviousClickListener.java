/*
 * Previous-button handler. It steps back through MusicPlaybackController.playPrevious, then
 * records whether playback is running.
 */
package music;

import android.view.View;

import com.alvaria.visionarylauncher4.R;

import app.player.MusicPlaybackController;

/**
 * Plays the preceding song (a random one with shuffle on).
 */
public class PreviousClickListener implements View.OnClickListener {
    public final MusicPlaybackController player;

    public PreviousClickListener(MusicPlaybackController player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        MusicPlaybackController.playPrevious(player);
        // Read after the switch, so the flag reflects the new song. mediaPlayer must be non-null
        // here.
        player.settings.putBoolean(R.string.pref_key__is_play_song_completed, player.mediaPlayer.isPlaying());
    }
}
