/*
 * Drives the Launcher's home page under Robolectric and checks what it shows and does. Each test
 * seeds shared preferences, installed packages or system services, then calls go() to start the
 * activity and run the main looper. It then reads fields of the widgets in Launcher.viewHolder and
 * of the HomeLayout presenter. Timed refreshes are forced by resetting Launcher's static counters
 * (lastMinute, secondCounter) and advancing the fake looper clock with idle. The helpers send raw
 * touch events to views, find the first opaque colour a view or drawable paints, and collect the
 * text a view tree shows.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings.Global;
import android.view.*;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.*;

import app.player.SongItem;
import app.ui.shapes.FlagIconView;
import app.ui.shapes.PathIconView;
import app.ui.shapes.TextShapeView;
import app.widget.*;
import common.AppGlobals;
import launcher.home.HomeLayout;

/** The home page, driven from the Launcher's start behind the package check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends LauncherTestBase {
    /**
     * The application Robolectric builds for each test; preferences, package registrations and
     * system-service shadows all go through it, so the started Launcher sees them.
     */
    final Application app = RuntimeEnvironment.getApplication();
    Launcher l;
    HomeLayout hl;

    /**
     * Values go to the "settings" file, and callers must commit them before go() for the Launcher
     * to read them at start.
     */
    SharedPreferences.Editor prefs() { return app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit(); }

    void go() {
        // Set to false before every start, so each test begins with this flag in the same state.
        prefs().putBoolean("pref_key__terms_pending", false).commit();
        l = start();
        // The cast throws ClassCastException if the started Launcher's presenter is not a
        // HomeLayout.
        hl = (HomeLayout) l.presenter;
        // 400 ms of looper time lets delayed start-up work run before any assertion.
        idle(400);
    }

    /**
     * Registers pkg.Main as an activity with a MAIN/LAUNCHER filter, so package-manager queries
     * for launchable activities find pkg.
     */
    void install(String pkg) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    /**
     * Takes the next queued started-activity intent and returns null when none is queued, so a
     * second call shows whether only one activity was started.
     */
    String started() {
        Intent i = shadowOf(l).getNextStartedActivity();
        return i == null ? null : i.getComponent().getPackageName();
    }

    /**
     * Sets the capacity the BatteryManager shadow reports; for example, battery(42) is expected to
     * make the widget read "42%".
     */
    void battery(int level) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both "now", and the event goes straight to the view's
        // dispatchTouchEvent rather than through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Down and up at the same point with no looper time between them, so this counts as a click
     * and never as a long press.
     */
    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Uses the English locale so weekday and month names and AM/PM compare equal to the widgets'
     * text whatever the default locale is.
     */
    static String now(String format) { return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date()); }

    /** The colour of the first opaque pixel the drawable (or view) paints. */
    static int ink(Drawable d, View v) {
        // A drawable is drawn into a 48x48 bitmap; a view is drawn at its laid-out size, so it
        // must already be laid out, because createBitmap throws for a zero width or height.
        Bitmap b = Bitmap.createBitmap(v == null ? 48 : v.getWidth(), v == null ? 48 : v.getHeight(), Bitmap.Config.ARGB_8888);
        if (v == null) { d.setBounds(0, 0, 48, 48); d.draw(new Canvas(b)); } else v.draw(new Canvas(b));
        // Scans rows from the top left and returns the first pixel with alpha 255, which skips
        // anti-aliased edges; 0 (transparent) means nothing opaque was painted.
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (Color.alpha(b.getPixel(x, y)) == 255) return b.getPixel(x, y);
        return 0;
    }

    /**
     * Depth-first, in child order, each TextView's text is followed by a newline, so callers can
     * search the result with contains.
     */
    static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void clockAndDateShowNowTickerRefreshesThemAndDateTapOpensTheSystemCalendar() {
        // Two calendar packages are installed, so the later tap must pick the first known one and
        // start only that one.
        install("com.android.calendar");
        install("com.samsung.android.calendar");
        // The time is captured before start, so the first assertion still passes if a minute
        // boundary falls during start-up.
        String before = now("hh:mm a");
        go();
        ClockTextView clock = (ClockTextView) Launcher.viewHolder.clockWidget;
        CalendarIconView date = (CalendarIconView) Launcher.viewHolder.dateWidget;
        assertTrue(clock.timeText, clock.timeText.equals(before) || clock.timeText.equals(now("hh:mm a")));
        assertEquals(now("EEE dd MMM"), date.dateText);
        // With the text blanked, one second of ticks leaves it blank because the minute has not
        // changed; setting lastMinute to -1 then makes the next tick see a new minute and rewrite
        // the clock.
        clock.timeText = "";
        idle(1000);
        assertEquals("", clock.timeText);
        Launcher.lastMinute = -1;
        idle(1000);
        assertEquals(now("hh:mm a"), clock.timeText);
        // a new time zone: the clock follows it, as the date does
        TimeZone zone = TimeZone.getDefault();
        // Chooses whichever of the two zones differs from the current default's raw offset, so the
        // default zone always changes here.
        TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 19800000 ? "UTC" : "Asia/Kolkata"));
        try {
            Launcher.lastMinute = -1;
            idle(1000);
            assertEquals(now("hh:mm a"), clock.timeText);
        } finally {
            // Restored in finally so a failed assertion cannot leave the changed zone in place for
            // later tests in the same JVM.
            TimeZone.setDefault(zone);
        }
        date.dateText = "";
        // Resetting minute, hour and day together makes the next tick treat all three as changed,
        // which is expected to rewrite the blanked date.
        Launcher.lastMinute = Launcher.lastHour = Launcher.lastDay = -1;
        idle(1000);
        assertEquals(now("EEE dd MMM"), date.dateText);
        // nothing chosen: the first known calendar that is installed, and only that one
        tap(date, 100, 90);
        assertEquals("com.android.calendar", started());
        assertNull(started());
    }

    @Test
    public void batteryShowsTheCapacityRefreshesOnTheFifthTickAndTapOpensTheChosenApp() {
        install("com.example.power");
        // These two preferences name com.example.power as the app a battery tap opens; it was
        // installed above so it can be started.
        prefs().putBoolean("pref_key__is_default_battery_changed", true)
                .putString("pref_key__default_battery_activity_pkg", "com.example.power").commit();
        battery(42);
        go();
        BatteryView b = (BatteryView) Launcher.viewHolder.batteryWidget;
        assertEquals("42%", b.levelText);
        battery(60);
        // With the counter at zero, four seconds of ticks still show 42% and the fifth second's
        // tick shows 60%, so the level is expected to refresh on every fifth tick.
        Launcher.secondCounter = 0;
        idle(4000);
        assertEquals("42%", b.levelText);
        idle(1000);
        assertEquals("60%", b.levelText);
        // Taps the widget's centre using its own width and height fields.
        tap(b, b.width / 2f, b.height / 2f);
        assertEquals("com.example.power", started());
    }

    @Test
    public void quickSettingsRetintWhenARadioChanges() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off and the other radios left at their defaults, all four icons are expected
        // to paint white.
        wifi.setWifiEnabled(false);
        go();
        QuickSettingsView q = (QuickSettingsView) Launcher.viewHolder.toggleWidget;
        Drawable[] icons = {q.wifiIcon, q.bluetoothIcon, q.dataIcon, q.airplaneIcon};
        for (Drawable d : icons) assertEquals(Color.WHITE, ink(d, null));
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Turns on the mobile data flag in Settings.Global; the airplane flag is turned on by the
        // next line.
        Global.putInt(app.getContentResolver(), "mobile_data", 1);
        Global.putInt(app.getContentResolver(), Global.AIRPLANE_MODE_ON, 1);
        // The same fifth-tick timing as the battery: at four seconds the Wi-Fi icon is still
        // white, and at five all four take the widget's colorHex colour.
        Launcher.secondCounter = 0;
        idle(4000);
        assertEquals(Color.WHITE, ink(q.wifiIcon, null));
        idle(1000);
        for (Drawable d : icons) assertEquals(Color.parseColor("#" + q.colorHex), ink(d, null));
    }

    @Test
    public void weatherCardShowsTheStoredForecastInTheChosenUnitAndOpensTheWeatherPage() {
        // Stored in Celsius: current 25 and day-one 20/-10; after switching to F they are expected
        // as 77, 68 and 14 (for example, 25 × 9/5 + 32 = 77).
        prefs().putInt("pref_key__temp_current", 25).putString("pref_key__temp_summary", "Rain")
                .putInt("pref_key__temp_day1_high", 20).putInt("pref_key__temp_day1_low", -10).commit();
        go();
        // Slot B brings the weather side panel in, as the corner-slot test shows.
        hl.rotatedSlotB.performClick();
        WeatherView w = hl.sidePanel;
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals("20 - -10°C", w.day1Temps);
        // The test assumes the unit toggle is the side panel's second child.
        ArrowLabelView f = (ArrowLabelView) w.getChildAt(1);
        f.performClick();
        assertEquals("F", f.unit);
        assertEquals("68 - 14°F", w.day1Temps);
        assertEquals("77°F", w.currentTemp);
        tap(w, w.width / 2f, w.height / 2f);
        // Tapping the card pushes "WEATHER" onto screenStack; back must pop it and empty
        // fragmentHolder again.
        assertEquals("WEATHER", Launcher.screenStack.peek());
        String page = texts(l.fragmentHolder);
        assertTrue(page, page.contains("77°F   Rain") && page.contains("68 - 14°F"));
        l.onBackPressed();
        assertTrue(Launcher.screenStack.isEmpty());
        assertEquals(0, l.fragmentHolder.getChildCount());
    }

    @Test
    public void bottomCornerSlotsCycleThePanelsWithSlides() {
        go();
        assertEquals(View.VISIBLE, hl.musicContainer.getVisibility());
        // Slot B swaps music for the side panel, turns the right icon to home_new, and leaves an
        // animation on both panels for the slide.
        hl.rotatedSlotB.performClick();
        assertEquals("home", hl.rightPanelType);
        assertEquals(R.drawable.home_new, shadowOf(hl.rightIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, hl.sidePanel.getVisibility());
        assertEquals(View.GONE, hl.musicContainer.getVisibility());
        assertNotNull(hl.sidePanel.getAnimation());
        assertNotNull(hl.musicContainer.getAnimation());
        // Slot A then shows the home container and hides the side panel, and the left slot now
        // reads "weather".
        hl.rotatedSlotA.performClick();
        assertEquals("weather", hl.leftPanelType);
        assertEquals(View.VISIBLE, hl.homeContainer.getVisibility());
        assertEquals(View.GONE, hl.sidePanel.getVisibility());
    }

    @Test
    public void qShowsQuotesNShowsNotesAndTheGearPlaysAndPauses() {
        go();
        // The first child of each top corner is the button: top-left is expected to move the pager
        // to page 0 and top-right to page 2, with a second of looper time for the scroll.
        hl.topLeftCorner.getChildAt(0).performClick();
        idle(1000);
        assertEquals(0, l.mainPager.getCurrentItem());
        hl.topRightCorner.getChildAt(0).performClick();
        idle(1000);
        assertEquals(2, l.mainPager.getCurrentItem());
        SongItem song = new SongItem();
        song.uri = Uri.parse("content://media/external/audio/media/7");
        // Gives the song's URI a 60 s duration in ShadowMediaPlayer, so the player can prepare it
        // without real media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song.uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppGlobals.songs.add(song);
        View gear = null;
        // Keeps the last TextShapeView among the root's children as the gear; if there is none,
        // gear stays null and the click throws.
        for (int i = 0; i < hl.rootLayout.getChildCount(); i++) {
            if (hl.rootLayout.getChildAt(i) instanceof TextShapeView) gear = hl.rootLayout.getChildAt(i);
        }
        gear.performClick();
        assertTrue(l.musicPlayer.mediaPlayer.isPlaying());
        gear.performClick();
        assertFalse(l.musicPlayer.mediaPlayer.isPlaying());
    }

    /**
     * Holds the finger down for 1.5 s with no up event, which must open edit mode, show the
     * background-settings layer and scale the pager before the finger is released.
     */
    void longPress(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 50, 50);
        idle(1500);
        assertTrue(AppGlobals.editModeActive);
        assertEquals(View.VISIBLE, l.backgroundSettingLayer.getVisibility());
        assertTrue(l.mainPager.getAnimation() instanceof ScaleAnimation);
        touch(v, MotionEvent.ACTION_UP, 50, 50);
    }

    /**
     * Half a second lets the zoom-back finish, after which the pager must carry no animation.
     */
    void assertHome() {
        idle(500);
        assertFalse(AppGlobals.editModeActive);
        assertEquals(View.GONE, l.backgroundSettingLayer.getVisibility());
        assertNull(l.mainPager.getAnimation());
    }

    @Test
    public void longPressZoomsOutToEditModeAndBackOrResumeRestores() {
        go();
        View bar = (View) Launcher.viewHolder.toggleWidget;
        longPress(bar);
        // A long press must not start any activity.
        assertNull(started());
        l.onBackPressed();
        assertHome();
        longPress(bar);
        // A pause followed by a resume must also leave edit mode and restore the home page.
        controller.pause().resume();
        assertHome();
    }

    /** Page 1's widgets paint; every frame's bottom-left piece matches its top-right one in size. */
    @Test
    public void widgetsPaintAndFramePiecesMatch() {
        go();
        for (View v : new View[]{(View) Launcher.viewHolder.clockWidget, (View) Launcher.viewHolder.dateWidget,
                (View) Launcher.viewHolder.batteryWidget, (View) Launcher.viewHolder.toggleWidget}) {
            // ink returns 0 when nothing opaque is drawn, so a non-zero value shows that each
            // widget painted something.
            assertNotEquals(v.getClass().getSimpleName(), 0, ink(null, v));
        }
        // Walks the whole laid-out window, asserting each frame's sizes, and expects exactly three
        // frames.
        int frames = checkFrames(l.getWindow().getDecorView());
        assertEquals(3, frames);
    }

    @Test
    public void iconViewsDrawInsideAParentWithNoBackgroundSet() {
        for (View v : new View[]{new PathIconView(app, 104, 104, "FF0000"), new FlagIconView(app, 104, 104, "FF0000"),
                new ui.TextPathView(app, 104, 104, "FF0000", null)}) {
            FrameLayout parent = new FrameLayout(app);
            parent.addView(v, 104, 104);
            // Gives the parent an exact 104x104 size; the parent has no background of its own, so
            // the first opaque pixel must be the icon's red.
            parent.measure(View.MeasureSpec.makeMeasureSpec(104, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(104, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 104, 104);
            assertEquals(v.getClass().getName(), Color.RED, ink(null, parent));
        }
    }

    /**
     * Counts view groups whose direct children include exactly two LineIconViews, asserting the
     * two have equal widths and that each is one sixth of the group's width (180 px in a 1080 px
     * group); groups with any other count are searched but not counted.
     */
    static int checkFrames(View v) {
        if (!(v instanceof ViewGroup)) return 0;
        ViewGroup g = (ViewGroup) v;
        List<View> lines = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof LineIconView) lines.add(g.getChildAt(i));
            n += checkFrames(g.getChildAt(i));
        }
        if (lines.size() != 2) return n;
        assertEquals(lines.get(0).getWidth(), lines.get(1).getWidth());
        assertEquals(g.getWidth() / 6, lines.get(0).getWidth());
        return n + 1;
    }
}
