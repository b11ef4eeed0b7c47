/*
 * Implements SongAdapter.Listener by holding the SongLoader it is given in a public final field.
 */
package app.player;

public class AdapterSongListener implements SongAdapter.Listener {

    public final MusicPlaybackController.SongLoader loader;

    public AdapterSongListener(MusicPlaybackController.SongLoader loader) {
        this.loader = loader;
    }
}
