/*
 * Tests for the home page's music player, run against a fake MediaStore provider and
 * ShadowMediaPlayer entries built from the same three ROWS. go() must be called first: it
 * registers the provider and media info, optionally grants storage permission and clears the terms
 * flag before start(), then shows the player and lays the window out. Each test then clicks
 * buttons and advances the clock with idle() so that songs end and completion handling runs. The
 * helpers read the button icon, the tint and the playing state back from the same PlayerLayout and
 * MusicPlaybackController that go() stores in fields.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Random;

import app.player.MusicPlaybackController;
import common.*;
import launcher.home.*;
import music.PlayerLayout;

/** The music player on the home page, with songs from MediaStore and MediaPlayer shadows. */
public class MusicTest extends LauncherTestBase {
    /**
     * Each row is id, title, artist and duration in ms, and a row's position doubles as the song
     * index. For example, 200000 ms for Beta shows as "3:20".
     */
    static final String[][] ROWS = {{"1", "Alpha", "Ann", "100000"}, {"2", "Beta", "Bob", "200000"}, {"3", "Gamma", "Gus", "300000"}};

    /**
     * Serves every row of ROWS for any query, ignoring selection, arguments and sort order.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (String[] r : ROWS) {
                Object[] v = new Object[p.length];
                // Columns are matched by name, and any column other than _id, title or artist gets
                // the duration. For example, the projection {"_id", "duration"} yields {"2",
                // "200000"} for Beta.
                for (int i = 0; i < p.length; i++) v[i] = p[i].equals("_id") ? r[0] : p[i].equals("title") ? r[1] : p[i].equals("artist") ? r[2] : r[3];
                c.addRow(v);
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set by go(), and read by every helper and test.
     */
    Launcher l; PlayerLayout pl; MusicPlaybackController p; Application app = RuntimeEnvironment.getApplication();

    /**
     * Same preferences file the app reads the pref_key__ values from, so writes here before
     * start() act as saved state.
     */
    SharedPreferences prefs() { return app.getSharedPreferences("settings", Context.MODE_PRIVATE); }

    /** Songs in MediaStore, terms accepted; the home panel pair switched to show the player. */
    void go(boolean granted) {
        // Background AsyncTask work runs inline on the calling thread, so song loading finishes
        // without the test having to run a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // "media" is MediaStore's authority, so the player's MediaStore.Audio queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Each song's content URI (EXTERNAL_CONTENT_URI plus its id) gets a shadow MediaInfo whose
        // duration matches the row's duration column, with zero preparation delay.
        for (String[] r : ROWS) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(r[0]))), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(r[3]), 0));
        // When this is skipped, the player starts without READ_EXTERNAL_STORAGE.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Written before start(), so the launcher starts with its terms already accepted.
        prefs().edit().putBoolean("pref_key__terms_pending", false).commit();
        l = start();
        pl = (PlayerLayout) AppGlobals.pageViews.playerPage;
        p = l.musicPlayer;
        ((HomeLayout) l.presenter).rotatedSlotA.performClick();
        // Lets posted work settle after the panel switch, then measures and lays out views so the
        // seek bar has a width for drag().
        idle(1000);
        layout(l.getWindow().getDecorView());
    }

    /**
     * The button's first child holds the ImageView, and the returned value is the resource the
     * drawable was made from, which is how play and pause icons are told apart.
     */
    int iconRes(RelativeLayout button) {
        return shadowOf(((ImageView) ((ViewGroup) button.getChildAt(0)).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The tint sits on the button's second child, and PorterDuffColorFilter equality compares
     * color and mode, so tests compare against freshly built filters.
     */
    ColorFilter tint(RelativeLayout button) { return ((ImageView) button.getChildAt(1)).getColorFilter(); }

    /**
     * Requires the index, a running MediaPlayer, the title label and the pause icon to agree.
     */
    void assertPlaying(int index) {
        assertEquals(index, p.currentIndex);
        assertTrue(p.mediaPlayer.isPlaying());
        assertEquals(ROWS[index][1], pl.songNameView.getText().toString());
        assertEquals(R.drawable.pause, iconRes(pl.playButtonView));
    }

    /** Drags the seek bar thumb from 10% to 60% of its width. */
    void drag(SeekBar bar) {
        // All three events share down time t, with event times 50 ms apart. On a 200 px bar the
        // thumb goes down at x=20 and moves to x=120.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x1 = bar.getWidth() * 0.6f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.1f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /**
     * Depth-first: the view itself is checked before its children, the first match wins, and null
     * means no view in the tree has that listener type.
     */
    static View find(View v, Class<?> listener) {
        if (listener.isInstance(shadowOf(v).getOnClickListener())) return v;
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), listener);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void savedSongLoadsAtSavedPosition() {
        // Index 1 is Beta, and 5000 ms is where playback should resume.
        prefs().edit().putInt("pref_key__song_index", 1).putInt("pref_key__seek_timer", 5000).commit();
        go(true);
        assertEquals(3, AppGlobals.songs.size());
        assertEquals(3, p.songListView.getAdapter().getItemCount());
        assertEquals("Beta", pl.songNameView.getText().toString());
        assertEquals("Bob", pl.singerNameView.getText().toString());
        assertEquals("3:20", pl.songEndTimeView.getText().toString());
        // The saved song is loaded at the saved position but not started.
        assertEquals(5000, p.mediaPlayer.getCurrentPosition());
        assertFalse(p.mediaPlayer.isPlaying());
    }

    @Test
    public void withoutPermissionNothingLoadsUntilResult23GrantsIt() {
        // the permission the player asks for is the one that gives songs to an app targeting 32 or lower
        assertTrue(app.getApplicationInfo().targetSdkVersion <= 32);
        // Storage permission is left ungranted, so no songs load.
        go(false);
        assertEquals(0, AppGlobals.songs.size());
        // the home gear button does what the play button does
        find(l.getWindow().getDecorView(), PlaybackClickListener.class).performClick();
        assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
        pl.nextButtonView.performClick();
        assertEquals("No next song to play", ShadowToast.getTextOfLatestToast());
        // After these actions, the last permission request must carry request code 23.
        drag(pl.seekBar);
        ShadowActivity.PermissionsRequest asked = shadowOf(l).getLastRequestedPermission();
        assertEquals(23, asked.requestCode);
        String[] perm = asked.requestedPermissions;
        // Result -1 is PERMISSION_DENIED and loads nothing. Result 0 (PERMISSION_GRANTED) then
        // loads all three songs and shows the first.
        l.onRequestPermissionsResult(23, perm, new int[]{-1});
        assertEquals(0, AppGlobals.songs.size());
        l.onRequestPermissionsResult(23, perm, new int[]{0});
        // Lets the load posted by the grant run.
        idle(10);
        assertEquals(3, AppGlobals.songs.size());
        assertEquals("Alpha", pl.songNameView.getText().toString());
        assertEquals("Ann", pl.singerNameView.getText().toString());
    }

    @Test
    public void playPausesSavesPositionAndTheGearButtonToo() {
        go(true);
        pl.playButtonView.performClick();
        assertPlaying(0);
        // 7000 ms of playback. The 1100 ms tolerance on the saved position accepts anything from
        // 5900 to 8100.
        idle(7000);
        pl.playButtonView.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, iconRes(pl.playButtonView));
        assertEquals(7000, prefs().getInt("pref_key__seek_timer", 0), 1100);
        View gear = find(l.getWindow().getDecorView(), PlaybackClickListener.class);
        gear.performClick();
        idle(10);
        assertPlaying(0);
        // Playback resumes near the saved position instead of from zero.
        assertTrue(p.mediaPlayer.getCurrentPosition() >= 6000);
        // Song 0 lasts 100000 ms, so idling 100000 more from about 7000 passes its end, and
        // completion moves to index 1.
        idle(100000); // a song the gear started moves on when it ends
        assertPlaying(1);
        // The gear toggles, so a second click pauses.
        gear.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousMoveWrapAndToastAndShufflePicksRandomly() {
        go(true);
        // In order mode, previous at index 0 does not wrap: it toasts and stays.
        pl.previousButtonView.performClick();
        assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
        assertEquals(0, p.currentIndex);
        pl.nextButtonView.performClick();
        assertPlaying(1);
        // Two more clicks from 1 go to 2 and then wrap to 0.
        pl.nextButtonView.performClick();
        pl.nextButtonView.performClick();
        assertPlaying(0);
        pl.nextButtonView.performClick();
        pl.previousButtonView.performClick();
        assertPlaying(0);
        pl.shuffleButtonView.performClick();
        // Seeding AppUtils.random and a mirror Random with 7 makes the check pass only if each
        // next or previous press takes exactly one nextInt(3) from AppUtils.random.
        AppUtils.random.setSeed(7);
        Random expected = new Random(7);
        for (int i = 0; i < 2; i++) {
            (i % 2 == 0 ? pl.nextButtonView : pl.previousButtonView).performClick();
            assertPlaying(expected.nextInt(3));
        }
    }

    @Test
    public void shuffleAndRepeatToggleAndTintAndCompletionRepeatsOrMovesOn() {
        go(true);
        // accentColor is a hex string without "#", and both tints use SRC_ATOP.
        ColorFilter accent = new PorterDuffColorFilter(Color.parseColor("#" + l.accentColor), PorterDuff.Mode.SRC_ATOP);
        ColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        assertEquals(white, tint(pl.shuffleButtonView));
        pl.shuffleButtonView.performClick();
        assertTrue(Settings.instance.isShuffleEnabled());
        assertEquals(accent, tint(pl.shuffleButtonView));
        pl.shuffleButtonView.performClick();
        assertFalse(Settings.instance.isShuffleEnabled());
        assertEquals(white, tint(pl.shuffleButtonView));
        pl.repeatButtonView.performClick();
        assertTrue(Settings.instance.isRepeatEnabled());
        assertEquals(accent, tint(pl.repeatButtonView));
        // With repeat on, song 0 (100000 ms) restarts after 101000 ms, so its position is back
        // under 2000.
        pl.playButtonView.performClick();
        idle(101000);
        assertPlaying(0);
        assertTrue(p.mediaPlayer.getCurrentPosition() < 2000);
        // With repeat off, the next 100000 ms run past song 0's end, and playback moves on to
        // index 1.
        pl.repeatButtonView.performClick();
        assertEquals(white, tint(pl.repeatButtonView));
        idle(100000);
        assertPlaying(1);
        // with shuffle on, a draw of the first song plays it
        pl.shuffleButtonView.performClick();
        // The seed fixes the shuffle draw made when song 1 ends within the 200000 ms.
        AppUtils.random.setSeed(0);
        idle(200000);
        assertPlaying(0);
    }

    @Test
    public void recreatingTheLauncherReleasesItsPlayerAndAudioFocus() {
        go(true);
        pl.playButtonView.performClick();
        MusicPlaybackController old = p;
        // Recreating the activity must release the old MediaPlayer (shadow state END), abandon
        // audio focus with the old listener, and build a new controller.
        controller.recreate();
        idle(2000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old.mediaPlayer).getState());
        assertSame(old.audioFocusListener, shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        assertNotSame(old, controller.get().musicPlayer);
    }

    @Test
    public void lastSongEndingInOrderLoadsTheFirstPaused() {
        // Starts at the last song, index 2.
        prefs().edit().putInt("pref_key__song_index", 2).commit();
        go(true);
        pl.playButtonView.performClick();
        assertPlaying(2);
        // 301000 ms passes song 2's 300000 ms end. In order mode, the end of the last song loads
        // song 0 paused, with the play icon.
        idle(301000);
        assertEquals(0, p.currentIndex);
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals("Alpha", pl.songNameView.getText().toString());
        assertEquals(R.drawable.play, iconRes(pl.playButtonView));
    }

    @Test
    public void draggingTheSeekBarSeeksAndTimesFollowPlayback() {
        go(true);
        pl.playButtonView.performClick();
        // Progress counts whole seconds: 10500 ms played shows "0:10" and progress 10.
        idle(10500);
        assertEquals("0:10", pl.songStartTimeView.getText().toString());
        assertEquals(10, pl.seekBar.getProgress());
        drag(pl.seekBar);
        int progress = pl.seekBar.getProgress();
        idle(10);
        assertTrue(progress > 40);
        // The seek lands at progress seconds in ms, plus the 10 ms idled, within 10 ms.
        assertEquals(progress * 1000 + 10, p.mediaPlayer.getCurrentPosition(), 10);
        assertTrue(p.mediaPlayer.isPlaying());
        idle(3500);
        // About 3510 ms have played since the seek, yet the label is expected to equal formatTime
        // of progress seconds plus 3000 ms.
        assertEquals(AppUtils.formatTime(progress * 1000 + 3000), pl.songStartTimeView.getText().toString());
    }

    @Test
    public void songListOpensARowPlaysItsSongAndBackOrHomeCloseIt() {
        go(true);
        pl.songsListButtonView.performClick();
        assertEquals(View.VISIBLE, pl.musicSongListBackView.getVisibility());
        // The RecyclerView only binds rows after a layout pass, so the child count and the view
        // holder lookup depend on this.
        layout(l.getWindow().getDecorView());
        assertEquals(3, p.songListView.getChildCount());
        p.songListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertPlaying(1);
        // Back closes the open song list.
        l.onBackPressed();
        assertEquals(View.GONE, pl.musicSongListBackView.getVisibility());
        pl.songsListButtonView.performClick();
        // A HOME intent delivered to the running launcher also closes the list.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, pl.musicSongListBackView.getVisibility());
        // Song 1 lasts 200000 ms, so a song started from the list also moves on to the next one
        // when it ends.
        idle(200500); // a song started from the list moves on
        assertPlaying(2);
    }

    @Test
    public void losingAudioFocusPausesAndARefusedFocusDoesNotPlay() {
        go(true);
        // The shadow records focus requests, so a test can call a request's listener directly and
        // script the next request's answer.
        ShadowAudioManager am = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        pl.playButtonView.performClick();
        assertPlaying(0);
        // Calling the listener with AUDIOFOCUS_LOSS directly stands for the system taking focus.
        am.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, iconRes(pl.playButtonView));
        // With the next focus request refused, play leaves the player stopped and the icon on
        // play.
        am.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        pl.playButtonView.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, iconRes(pl.playButtonView));
    }
}
