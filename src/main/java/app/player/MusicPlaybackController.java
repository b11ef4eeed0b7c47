/*
 * Drives one MediaPlayer over the shared AppGlobals.songs list and mirrors its state into the
 * player page views and Settings. SongLoader queries MediaStore in the background, using different
 * columns per SDK level, then on the UI thread binds a SongAdapter, shows the song at currentIndex
 * and loads it paused at seekPosition. playSong, prepareSong and showSong read a song by index and
 * push its title, artist and art into the views and Settings, while playPrevious, playNext and
 * onCompletion pick the next index from shuffle, repeat and the list bounds. currentIndex and
 * seekPosition are shared state: track changes reset seekPosition to 0 before loading, and
 * updateProgress, repeated every second by progressRunnable, refreshes it from the player.
 * mediaPlayer, audioManager and audioFocusListener are not set by the constructor and must be
 * assigned before any playback method runs.
 */
package app.player;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.R;
import com.alvaria.visionarylauncher4.utils.WrapContentGridLayoutManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import common.AppGlobals;
import common.AppUtils;
import common.Settings;
import messages.MessageHelper;
import androidx.core.content.ContextCompat;

public class MusicPlaybackController implements
        MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Used for data sources, permission checks and the application context that onCompletion hands
     * to playSong and prepareSong; SongLoader has its own context field, which its methods read
     * instead.
     */
    public final Context context;
    /**
     * Needed for runOnUiThread in updateProgress and as the host of the storage permission request
     * in onStopTrackingTouch.
     */
    public final Activity activity;
    /**
     * Playback position in milliseconds. updateProgress refreshes it from the player, track
     * changes reset it to 0, loading a song seeks to it, and pausePlayback saves it so
     * onCompletion can restore it.
     */
    public long seekPosition = 0L;
    /**
     * Index into AppGlobals.songs of the current song. Because SongLoader clears and refills that
     * list, readers compare it with the list size before use.
     */
    public int currentIndex = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * controller; progressRunnable is posted to and removed from this handler.
     */
    public final Handler handler = new Handler();
    public RecyclerView songListView;
    public TextView emptyView;
    public TextView allSongsView;
    /**
     * Not set by the constructor; the playback methods dereference it, so it must be assigned
     * before they are called.
     */
    public MediaPlayer mediaPlayer;
    /**
     * SongLoader.onPostExecute creates it when songs were found; while it is null, that method
     * does not install SongAdapter.listener.
     */
    public SongAdapter adapter = null;
    /**
     * audioManager and audioFocusListener are also left for the caller to set; playSong requests
     * focus with them and pausePlayback abandons it.
     */
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public WrapContentGridLayoutManager songLayoutManager;

    public Typeface typeface;
    public final int height, width;
    /**
     * Decides whether playSong and pausePlayback switch the player page's equalizer view on and
     * off.
     */
    public final boolean equalizerEnabled;
    public final String fontColor;
    public String accentColor;
    /**
     * Persistent store for the current index, song and singer names, the playing flag and the
     * saved seek position.
     */
    public final Settings settings;

    public MusicPlaybackController(Context context,
                                   Activity activity,
                                   String accentColor,
                                   int width,
                                   int height,
                                   boolean equalizerEnabled,
                                   Typeface typeface,
                                   String fontColor,
                                   int fontSize,
                                   Settings settings) {
        // fontSize is not kept.
        this.context = context;
        this.activity = activity;
        this.typeface = typeface;
        this.accentColor = accentColor;
        this.width = width;
        this.height = height;
        this.equalizerEnabled = equalizerEnabled;
        this.fontColor = fontColor;
        this.settings = settings;
    }

    /**
     * Refreshes the seek bar and time labels, then reposts itself every 1000 ms.
     * scheduleProgressUpdate starts it after 100 ms; in this class pausePlayback and
     * onStartTrackingTouch stop it, and removeCallbacks drops every pending post of it.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Reloads the song list. onPreExecute pauses any playing track and clears AppGlobals.songs on
     * the UI thread, doInBackground refills it from MediaStore, and onPostExecute binds the list
     * and loads the current song paused. As an inner class it reaches the controller's views,
     * adapter and player directly, but its own context and accentColor fields shadow the
     * controller's inside its methods.
     */
    public class SongLoader extends AsyncTask<Void, Void, Void> {
        public Context context;
        public String accentColor;

        public SongLoader(Context context, String accentColor) {
            this.context = context;
            this.accentColor = accentColor;
        }

        /**
         * Three query paths by SDK level, each adding one SongItem per cursor row with a content
         * URI made from the row's _ID. They differ in columns: R and later read title and artist,
         * Q reads DISPLAY_NAME as the title and no artist, and older levels also read ALBUM_ID,
         * which loadAlbumArt needs below Q.
         */
        @Override
        public Void doInBackground(Void... params) {
            // On R and later, a missing column or any other failure is swallowed, which leaves
            // only the rows added so far. ALBUM_ID is not read, so albumId is not set on these
            // items.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    Uri externalContentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION
                    };
                    String selection = null;
                    String[] selectionArgs = null;
                    String sortOrder = null;
                    Cursor cursor = context.getContentResolver().query(
                        externalContentUri,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                    );
                    // moveToFirst returns false on an empty result, so the column lookups and the
                    // loop run only when there is at least one row.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        int title = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        int artist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        int duration = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                        do {
                            long audioId = cursor.getLong(id);
                            // The item URI is EXTERNAL_CONTENT_URI with the row's _ID appended as
                            // the last path segment, whichever volume URI was queried.
                            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                            String name = cursor.getString(title);
                            int time = cursor.getInt(duration);
                            SongItem song = new SongItem();
                            song.uri = contentUri;
                            song.title = name;
                            song.artist = cursor.getString(artist);
                            song.duration = time;
                            AppGlobals.songs.add(song);
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) cursor.close();
                } catch (Exception ignored) {}
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // Unlike the R branch, nothing here is caught, so a failed query or read
                // propagates out of doInBackground.
                Uri externalContentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                String[] projection = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION
                };
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;
                Cursor cursor = context.getContentResolver().query(
                    externalContentUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                );
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for a missing column instead of throwing, as
                    // getColumnIndexOrThrow does in the R branch.
                    int id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int title = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    do {
                        long audioId = cursor.getLong(id);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                        String name = cursor.getString(title);
                        int time = cursor.getInt(duration);
                        SongItem song = new SongItem();
                        song.uri = contentUri;
                        song.title = name;
                        // artist is not assigned here, so song.artist keeps SongItem's default
                        // value.
                        song.duration = time;
                        AppGlobals.songs.add(song);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            } else {
                // Only this branch reads ALBUM_ID; the value becomes song.albumId, from which
                // loadAlbumArt builds the album-art URI on these SDK levels.
                Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ALBUM_ID
                };
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;
                Cursor cursor = context.getContentResolver().query(
                    externalContentUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                );
                if (cursor != null && cursor.moveToFirst()) {
                    int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int artist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    do {
                        long audioId = cursor.getLong(id);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                        String name = cursor.getString(title);
                        String singer = cursor.getString(artist);
                        int time = cursor.getInt(duration);
                        long coverId = cursor.getLong(albumId);
                        SongItem song = new SongItem();
                        song.uri = contentUri;
                        song.albumId = coverId;
                        song.title = name;
                        song.artist = singer;
                        song.duration = time;
                        AppGlobals.songs.add(song);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the query. The list view is made visible in both outcomes;
         * with no songs the empty view is shown beside it.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (songListView != null) {
                songListView.setVisibility(View.VISIBLE);
            }

            // Binds a fresh SongAdapter over the shared list, passing the loader's accentColor
            // rather than the controller's.
            if (AppGlobals.songs.size() > 0 && songListView != null) {
                emptyView.setVisibility(View.GONE);
                songListView.setVisibility(View.VISIBLE);
                adapter = new SongAdapter(
                    MusicPlaybackController.this.context,
                    AppGlobals.songs,
                    width,
                    accentColor,
                    "000000",
                    8,
                    typeface);
                songListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // currentIndex may point past a list that shrank since it was saved; for example,
                // index 5 with 3 songs falls back to 0, so the display and Settings name an
                // existing entry.
                if (currentIndex < AppGlobals.songs.size()) {
                    showSong(context, currentIndex, AppGlobals.songs);
                    settings.setCurrentIndex(currentIndex);
                }
                else {
                    currentIndex = 0;
                    showSong(context, 0, AppGlobals.songs);
                    settings.setCurrentIndex(currentIndex);
                }
            } else {
                if (emptyView!=null && songListView != null) {
                    songListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // SongAdapter.listener is a static field; it is replaced with a listener wrapping this
            // loader only when an adapter was created.
            if (adapter != null) {
                SongAdapter.listener = new AdapterSongListener(this);
            }
            if (AppGlobals.songs.size() > 0) {
                // Load the current song at the saved position without starting playback
                Context playerContext = MusicPlaybackController.this.context;
                // currentIndex was clamped above only when songListView was set; otherwise an
                // index past the list makes songs.get throw IndexOutOfBoundsException, the catch
                // below absorbs it, and nothing is loaded.
                int index = currentIndex;
                ArrayList<SongItem> songs = AppGlobals.songs;
                int songIndex = 0;
                try {
                    Uri songUri = songs.get(index).uri;
                    // A song without a URI falls back to the first entry from position 0;
                    // songIndex follows that choice, so the labels and Settings describe the song
                    // actually loaded.
                    if (songUri == null) {
                        seekPosition = 0;
                        songUri = songs.get(0).uri;
                    } else {
                        songIndex = index;
                    }
                    // prepare followed by seekTo without start leaves the player paused at the
                    // saved position, which is why updateProgress is called once here instead of
                    // scheduling the loop.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(playerContext, songUri);
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo((int) seekPosition);
                    if (songIndex < AppGlobals.songs.size()) {
                        loadAlbumArt(playerContext, AppGlobals.songs.get(songIndex));
                    }
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongNameView().setText(songs.get(songIndex).title);
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSingerNameView().setText(songs.get(songIndex).artist);
                    updateProgress();
                    settings.setSongName(songs.get(songIndex).title);
                    settings.setSingerName(songs.get(songIndex).artist);
                    settings.setCurrentIndex(songIndex);
                    settings.setPlaying(true);
                } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Pausing first saves the current seekPosition through pausePlayback before the list is
         * emptied; clearing here, before doInBackground runs, keeps a reload from appending to the
         * previous entries.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pausePlayback();
            }
            AppGlobals.songs.clear();
        }
    }


    /**
     * Static step back for the given controller. With shuffle on and songs present it plays a
     * random index from position 0; otherwise it moves back one index, and at index 0 it shows a
     * toast instead of wrapping round. setCurrentIndex is called here as well as inside playSong,
     * so the index is stored even when focus is refused or loading fails.
     */
    public static void playPrevious(MusicPlaybackController controller) {
        if (controller.settings.isShuffle() && AppGlobals.songs.size() > 0) {
            int randomIndex = AppUtils.randomIndex(AppGlobals.songs.size());
            // A negative index or one above the size returns with no change; an index equal to the
            // size passes here and is rejected by the size test below.
            if (randomIndex > AppGlobals.songs.size() || randomIndex < 0) return;
            controller.currentIndex = randomIndex;
            controller.seekPosition = 0;
            if (AppGlobals.songs.size() > 0 && controller.currentIndex < AppGlobals.songs.size()) {
                controller.playSong(
                    controller.context,
                    controller.currentIndex,
                    AppGlobals.songs
                );
                controller.settings.setCurrentIndex(controller.currentIndex);
            }
        } else if (controller.currentIndex-1 >= 0) {
            // A non-zero index with an empty list can remain after a reload found no songs; the
            // toast reports it and the index is left as it is.
            if (AppGlobals.songs.size() > 0) {
                controller.currentIndex--;
                controller.seekPosition = 0;
                controller.settings.setCurrentIndex(controller.currentIndex);
                controller.playSong(
                    controller.context,
                    controller.currentIndex,
                    AppGlobals.songs
                );
            } else {
                MessageHelper.showMessage(
                    controller.context,
                    R.string.Nosongtoplay,
                    controller.context,
                    Toast.LENGTH_SHORT
                );
            }
        } else {
            MessageHelper.showMessage(
                controller.context,
                R.string.Noprevioussongtoplay,
                controller.context,
                Toast.LENGTH_SHORT
            );
        }
    }

    /**
     * Static step forward. Shuffle plays a random index from position 0 and relies on playSong to
     * store it; otherwise the controller advances one index and wraps to 0 after the last song.
     */
    public static void playNext(MusicPlaybackController controller) {
        if (controller.settings.isShuffle() && AppGlobals.songs.size() > 0) {
            int randomIndex = AppUtils.randomIndex(AppGlobals.songs.size());
            if (randomIndex > AppGlobals.songs.size() || randomIndex < 0) return;
            controller.currentIndex = randomIndex;
            controller.seekPosition = 0;
            if (AppGlobals.songs.size() > 0 && controller.currentIndex < AppGlobals.songs.size()) {
                controller.playSong(
                    controller.context,
                    controller.currentIndex,
                    AppGlobals.songs
                );
            }
        } else if (controller.currentIndex + 1 < AppGlobals.songs.size()) {
            controller.currentIndex++;
            controller.seekPosition = 0;
            if (AppGlobals.songs.size() > 0 && controller.currentIndex >= 0) {
                controller.playSong(
                    controller.context,
                    controller.currentIndex,
                    AppGlobals.songs
                );
            } else {
                MessageHelper.showMessage(
                    controller.context,
                    R.string.Nosongtoplaynext,
                    controller.context,
                    Toast.LENGTH_SHORT
                );
            }
        } else {
            // At the end of the list, sequential play wraps and keeps playing: with 3 songs, index
            // 2 moves to 0 and starts from the beginning.
            if (AppGlobals.songs.size() > 0) {
                controller.currentIndex = 0;
                controller.seekPosition = 0;
                controller.settings.setCurrentIndex(controller.currentIndex);
                controller.playSong(
                    controller.context,
                    controller.currentIndex,
                    AppGlobals.songs
                );
            } else {
                MessageHelper.showMessage(
                    controller.context,
                    R.string.Nosongtoplaynext,
                    controller.context,
                    Toast.LENGTH_SHORT
                );
            }
        }
    }

    /**
     * Reads duration and position from the player and publishes the time labels and the seek bar
     * percentage on the UI thread. When the position equals the duration the track is at its end,
     * so seekPosition returns to 0 and the next load starts from the beginning. Does nothing while
     * mediaPlayer is null.
     */
    public final void updateProgress() {
        if (mediaPlayer != null) {
            final long duration = mediaPlayer.getDuration();
            final long currentPosition = mediaPlayer.getCurrentPosition();

            if (duration == currentPosition) {
                seekPosition = 0;
            } else {
                seekPosition = currentPosition;
            }

            // Percentage of whole seconds played
            final int progress = Double.valueOf((double) (int) (seekPosition / 1000L) / (int) (duration / 1000L) * 100.0).intValue();
            // Labels and seek bar are set through runOnUiThread because progressRunnable runs on
            // the handler's thread. Worked example: 90500 ms played of 180000 ms gives 90 / 180 *
            // 100 = 50. With under one second of duration the divisor is 0, and the double
            // division gives NaN (progress 0) or Infinity (Integer.MAX_VALUE). The start label
            // reads seekPosition when the runnable runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongEndTimeView().setText(AppUtils.formatTime(duration));
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongStartTimeView().setText(AppUtils.formatTime(seekPosition));
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSeekBarView().setProgress(progress);
                }
            });
        }
    }

    /**
     * Saves seekPosition under the seek-timer key as an int of milliseconds, pauses, turns the
     * equalizer off when it is enabled, stops the progress loop, shows the play icon and gives up
     * audio focus. onCompletion reads the saved position back when the player is not playing.
     */
    public void pausePlayback() {
        settings.putInt(R.string.pref_key__seek_timer, (int) seekPosition);
        mediaPlayer.pause();

        if (equalizerEnabled) {
            if (((PlayerScreen) AppGlobals.pageViews.playerPage).getEqualizerView() != null) {
                ((PlayerScreen) AppGlobals.pageViews.playerPage).getEqualizerView().setActive(false);
            }
        }
        handler.removeCallbacks(progressRunnable);
        // The play button holds a RelativeLayout whose first child is the icon ImageView;
        // playSong, prepareSong and showSong rely on the same layout.
        if (((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0) != null) {
            RelativeLayout PlayIconLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0);
            if (PlayIconLayout != null) {
                ImageView PlayView = (ImageView) PlayIconLayout.getChildAt(0);
                PlayView.setImageResource(R.drawable.play);
            }
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Plays songs[index] from seekPosition, but only once audio focus for STREAM_MUSIC with
     * AUDIOFOCUS_GAIN is granted; when focus is refused, the player, views and Settings stay as
     * they were. On success it shows the pause icon, album art, title and artist, starts the
     * progress loop and stores the song, index and playing flag.
     */
    public void playSong(Context context, int index, ArrayList<SongItem> songs) {
        try {
            int requestResult = audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            );
            boolean isFocusNotGranted = true;
            if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isFocusNotGranted = false;
            }
            if (!isFocusNotGranted) {
                // A missing URI at index falls back to the first song from position 0, and index
                // is reset so the labels and Settings match the song loaded.
                Uri songUri = songs.get(index).uri;
                if (songUri != null) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(this.context, songUri);
                    mediaPlayer.prepare();
                    // start comes before seekTo, so playback begins and then jumps to
                    // seekPosition; with seekPosition 0 it jumps to the beginning.
                    mediaPlayer.start();
                    mediaPlayer.seekTo((int) seekPosition);
                }
                else {
                    seekPosition = 0;
                    songUri = songs.get(0).uri;
                    index = 0;
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(this.context, songUri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.seekTo((int) seekPosition);
                }

                if (((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0) != null) {
                    RelativeLayout PlayIconLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0);
                    if (PlayIconLayout != null) {
                        ImageView PlayView = (ImageView) PlayIconLayout.getChildAt(0);
                        PlayView.setImageResource(R.drawable.pause);
                    }
                }

                // Album art is read from AppGlobals.songs while the labels use the songs argument;
                // callers in this class pass AppGlobals.songs, so both refer to the same entry.
                if (index < AppGlobals.songs.size()) {
                    loadAlbumArt(context, AppGlobals.songs.get(index));
                }
                ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongNameView().setText(songs.get(index).title);
                ((PlayerScreen) AppGlobals.pageViews.playerPage).getSingerNameView().setText(songs.get(index).artist);
                scheduleProgressUpdate();
                settings.setSongName(songs.get(index).title);
                settings.setSingerName(songs.get(index).artist);
                settings.setCurrentIndex(index);
                settings.setPlaying(true);
                if (equalizerEnabled) {
                    if (((PlayerScreen) AppGlobals.pageViews.playerPage).getEqualizerView() != null) {
                        ((PlayerScreen) AppGlobals.pageViews.playerPage).getEqualizerView().setActive(true);
                    }
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
            // Any listed failure, including an index outside songs, is printed and keeps whatever
            // the earlier steps had already changed.
            e.printStackTrace();
        }
    }

    /**
     * Loads songs[index] and leaves it paused at seekPosition through start, seekTo, then pause.
     * It shows the play icon, title and artist and stores them in Settings, but requests no audio
     * focus and starts no progress loop. A null list does nothing. IndexOutOfBoundsException is
     * not in the catch, so callers in this class check the index before calling.
     */
    public final void prepareSong(Context context, int index, ArrayList<SongItem> songs) {
        if (songs != null) {
            try {
                Uri songUri = songs.get(index).uri;
                if (songUri != null) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, songUri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.seekTo((int) seekPosition);
                    mediaPlayer.pause();
                }
                else {
                    seekPosition = 0;
                    songUri = songs.get(0).uri;
                    index = 0;
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(context, songUri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.seekTo((int) seekPosition);
                    mediaPlayer.pause();
                }

                // Any error that escapes loadAlbumArt is answered here by putting the placeholder
                // drawable in the album button.
                try {
                    loadAlbumArt(context, AppGlobals.songs.get(index));
                }
                catch (Exception e) {
                    ((ImageView) ((RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getAlbumButtonView().getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.music_node);
                }

                ((ImageView) ((RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.play);
                ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongNameView().setText(songs.get(index).title);
                ((PlayerScreen) AppGlobals.pageViews.playerPage).getSingerNameView().setText(songs.get(index).artist);
                settings.setSongName(songs.get(index).title);
                settings.setSingerName(songs.get(index).artist);
                settings.setCurrentIndex(index);
                settings.setPlaying(true);
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the ImageView inside the album button (RelativeLayout child 0, then its child 0) and
     * fills it with the song's artwork. From Q the thumbnail is loaded from the song URI at 96 by
     * 96; below Q the album-art URI is built from song.albumId, which SongLoader fills only in its
     * pre-Q branch. A null bitmap, missing file, out-of-memory error or other exception shows the
     * placeholder drawable. When the view is missing, the artwork is still fetched but shown
     * nowhere.
     */
    public final void loadAlbumArt(Context context, SongItem song) {
        RelativeLayout albumLayout = null;
        ImageView albumImage = null;

        if (((PlayerScreen) AppGlobals.pageViews.playerPage).getAlbumButtonView().getChildAt(0) != null) {
            albumLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getAlbumButtonView().getChildAt(0);
        }
        if (albumLayout != null) {
            albumImage = (ImageView) albumLayout.getChildAt(0);
        }

        try {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bitmap = context.getContentResolver().loadThumbnail(song.uri, new Size(96, 96), null);
            } else {
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumUri = ContentUris.withAppendedId(sArtworkUri, song.albumId);
                // try-with-resources closes the stream after decoding, even when decodeStream
                // throws.
                try (InputStream albumStream = context.getContentResolver().openInputStream(albumUri)) {
                    bitmap = BitmapFactory.decodeStream(albumStream);
                }
            }

            if (bitmap != null) {
                AlbumArtDrawable d = new AlbumArtDrawable(bitmap);
                if (albumImage != null) albumImage.setImageDrawable(d);
            } else {
                if (albumImage != null) albumImage.setImageResource(R.drawable.music_node);
            }
        } catch (FileNotFoundException exception) {
            if (albumImage != null) albumImage.setImageResource(R.drawable.music_node);
        } catch (OutOfMemoryError e) {
            if (albumImage != null) albumImage.setImageResource(R.drawable.music_node);
        } catch (Exception e) {
            if (albumImage != null) albumImage.setImageResource(R.drawable.music_node);
        }
    }

    /**
     * Shows a song without changing playback: title, artist and art, then the pause icon if the
     * player is playing and the play icon otherwise or when there is no player. The seek bar is
     * zeroed with a max of 100, matching the percentage from updateProgress, which then replaces
     * the 0 with the player's position. A null or empty list, or an index at or past the size,
     * returns silently; a NullPointerException, such as one from an absent view, is printed.
     */
    public final void showSong(Context context, int index, ArrayList<SongItem> songs) {
        try {
            if (songs != null && songs.size() > 0) {
                if (index < songs.size()) {
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSongNameView().setText(songs.get(index).title);
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSingerNameView().setText(songs.get(index).artist);
                    settings.setSongName(songs.get(index).title);
                    settings.setSingerName(songs.get(index).artist);
                    loadAlbumArt(context, AppGlobals.songs.get(index));

                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            if (((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0) != null) {
                                RelativeLayout PlayIconLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0);
                                if (PlayIconLayout != null) {
                                    ImageView PlayView = (ImageView) PlayIconLayout.getChildAt(0);
                                    PlayView.setImageResource(R.drawable.pause);
                                }
                            }
                        } else {
                            if (((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0) != null) {
                                RelativeLayout PlayIconLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0);
                                if (PlayIconLayout != null) {
                                    ImageView PlayView = (ImageView) PlayIconLayout.getChildAt(0);
                                    PlayView.setImageResource(R.drawable.play);
                                }
                            }
                        }
                    } else {
                        if (((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0) != null) {
                            RelativeLayout PlayIconLayout = (RelativeLayout) ((PlayerScreen) AppGlobals.pageViews.playerPage).getPlayButtonView().getChildAt(0);
                            if (PlayIconLayout != null) {
                                ImageView PlayView = (ImageView) PlayIconLayout.getChildAt(0);
                                PlayView.setImageResource(R.drawable.play);
                            }
                        }
                    }

                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSeekBarView().setProgress(0);
                    ((PlayerScreen) AppGlobals.pageViews.playerPage).getSeekBarView().setMax(100);
                    updateProgress();
                }
                else {
                    return;
                }
            } else {
                return;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the progress loop after a 100 ms delay; progressRunnable then reposts itself every
     * second.
     */
    public final void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Called when a track ends. With the play-song-completed preference on, repeat replays
     * currentIndex from 0 and shuffle plays a random index; otherwise playback advances, and past
     * the last song it wraps to 0 but loads that song paused, so sequential play stops after the
     * list. With the preference off, a stopped player gets the saved seek position restored and
     * the current song reloaded paused.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (settings.getBoolean(R.string.pref_key__is_play_song_completed, false)) {
            if (settings.isRepeat()) {
                if (AppGlobals.songs.size() > 0 && currentIndex < AppGlobals.songs.size()) {
                    seekPosition = 0;
                    settings.setCurrentIndex(currentIndex);
                    playSong(context.getApplicationContext(), currentIndex, AppGlobals.songs);
                }
            } else {
                if (settings.isShuffle()) {
                    int randomIndex = AppUtils.randomIndex(AppGlobals.songs.size());
                    if (randomIndex >= 0) {
                        currentIndex = randomIndex;
                        seekPosition = 0;
                        if (AppGlobals.songs.size() > 0 && currentIndex < AppGlobals.songs.size()) {
                            playSong(context.getApplicationContext(), currentIndex, AppGlobals.songs);
                            settings.setCurrentIndex(currentIndex);
                        }
                    }
                } else {
                    // Example: with 3 songs, finishing index 2 makes currentIndex 3, which is
                    // outside the list and resets to 0.
                    currentIndex++;
                    if (currentIndex < 0 || currentIndex >= AppGlobals.songs.size()) {
                        currentIndex = 0;
                        seekPosition = 0;
                        ((PlayerScreen) AppGlobals.pageViews.playerPage).getSeekBarView().setProgress(0);
                        if (currentIndex >= 0 && currentIndex < AppGlobals.songs.size()) {
                            // prepareSong leaves the first song loaded and paused, showSong
                            // refreshes the display, and pausePlayback then saves position 0,
                            // stops the progress loop and releases audio focus.
                            prepareSong(context.getApplicationContext(), currentIndex, AppGlobals.songs);
                            settings.setCurrentIndex(currentIndex);
                            showSong(context, currentIndex, AppGlobals.songs);
                            pausePlayback();
                        }
                    } else {
                        seekPosition = 0;
                        // Within the list, the next song plays from its start because seekPosition
                        // was just reset.
                        settings.setCurrentIndex(currentIndex);
                        playSong(context.getApplicationContext(), currentIndex, AppGlobals.songs);
                    }
                }
            }
        } else {
            if (!mediaPlayer.isPlaying()) {
                // The stored value is the position pausePlayback last saved, so the reload resumes
                // there instead of at the track's end.
                seekPosition = settings.getInt(
                    R.string.pref_key__seek_timer,
                    0
                );
                if (currentIndex >= 0 && currentIndex < AppGlobals.songs.size()) {
                    settings.setCurrentIndex(currentIndex);
                    prepareSong(context.getApplicationContext(), currentIndex, AppGlobals.songs);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {}

    /**
     * Stops the progress loop while the thumb is being dragged, so timed updates do not move it
     * under the user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * When the drag ends, converts the bar's percentage into a position in whole seconds and seeks
     * there, then restarts the loop if playing or refreshes once if not. From M the seek needs
     * READ_EXTERNAL_STORAGE; without it the permission is requested and no seek happens, which
     * leaves the loop stopped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (
                    ContextCompat.checkSelfPermission(
                            context.getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        23
                );
            } else {
                int duration = mediaPlayer.getDuration();
                int progress = seekBar.getProgress();
                // Example: progress 50 on a 185000 ms track gives duration / 1000 = 185, then 0.5
                // * 185 = 92.5, cast to 92, so seekTo receives 92000 ms.
                int originalPosition = (int) ((progress / 100.0) * (duration / 1000));
                mediaPlayer.seekTo(originalPosition * 1000);

                if (mediaPlayer.isPlaying()) {
                    scheduleProgressUpdate();
                } else {
                    updateProgress();
                }
            }
        } else {
            // Below M there are no runtime permissions, so the same seek runs directly.
            int duration = mediaPlayer.getDuration();
            int progress = seekBar.getProgress();
            int originalPosition = (int) ((progress / 100.0) * (duration / 1000));
            mediaPlayer.seekTo(originalPosition * 1000);

            if (mediaPlayer.isPlaying()) {
                scheduleProgressUpdate();
            } else {
                updateProgress();
            }
        }
    }
}
