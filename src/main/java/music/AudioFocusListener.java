/*
 * Focus-change callback that pauses the MusicPlaybackController it wraps when audio focus is lost.
 */
package music;

import android.media.AudioManager;

import app.player.MusicPlaybackController;

/**
 * Pauses playback when another app takes the audio focus, for good or for a while.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final MusicPlaybackController player;

    public AudioFocusListener(MusicPlaybackController player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Ducking loss and focus gain fall through, and nothing here resumes playback. The null
        // and isPlaying checks skip the pause when there is no player or it is already paused.
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
                && player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            player.pausePlayback();
        }
    }
}
