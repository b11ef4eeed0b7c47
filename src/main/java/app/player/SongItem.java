/*
 * Plain data for one song; duration is in milliseconds, as formatTime reads it.
 */
package app.player;

import android.net.Uri;

/**
 * One song read from MediaStore. artist and albumId are set only where the query reads them.
 */
public class SongItem {
    public Uri uri;
    public String title;
    public String artist;
    public int duration;
    public long albumId;
}
