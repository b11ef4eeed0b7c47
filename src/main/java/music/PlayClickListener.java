/*
 * Play-button handler that toggles between pause and play on the shared controller. When
 * AppGlobals.songs is empty it shows a toast instead.
 */
package music;

import android.view.View;
import android.widget.Toast;

import com.alvaria.visionarylauncher4.R;

import app.player.MusicPlaybackController;
import common.AppGlobals;
import messages.MessageHelper;

/**
 * Pauses a playing song, otherwise plays the current one from the saved position.
 */
public class PlayClickListener implements View.OnClickListener {
    public final MusicPlaybackController player;

    public PlayClickListener(MusicPlaybackController player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // mediaPlayer must already exist. Unlike AudioFocusListener, this handler does not check
        // it for null.
        if (player.mediaPlayer.isPlaying()) {
            player.pausePlayback();
        } else if (AppGlobals.songs.size() > 0) {
            // The song at currentIndex is played, with the whole list passed alongside the index.
            player.playSong(player.context, player.currentIndex, AppGlobals.songs);
        } else {
            MessageHelper.showMessage(player.context, R.string.Nosongtoplay, player.context, Toast.LENGTH_SHORT);
        }
        // While the user keeps a song playing, its completion moves on (MusicPlaybackController.onCompletion).
        player.settings.putBoolean(R.string.pref_key__is_play_song_completed, player.mediaPlayer.isPlaying());
    }
}
