/*
 * Robolectric tests for state the launcher's parts share: a setting written through one accessor
 * and read through another, WidgetRegistry holding only the current activity's views after a
 * recreate, the interval of the rating prompt, and the clock's long-press binding. The static
 * helpers seed SharedPreferences, register launchable apps with the shadow package manager and
 * LauncherApps, find registered cards and send touch events. start(), controller, layout and idle
 * come from LauncherTestBase.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Typeface;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

import app.widget.ArrowLabelView;
import app.widget.ClockTextView;
import app.widget.TemperatureView;
import app.widget.WeatherView;
import cards.WidgetCard;
import common.Preferences;
import common.Settings;
import common.WidgetRegistry;
import icons.AppIconView;
import icons.HomeIcon;
import labels.FontAwareLabel;
import titles.FontAwareTitle;

/** Shared core: settings under two names, the widget registry and AppUtils' prompts. */
public class CoreTest extends LauncherTestBase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Stored before start, as a previous run of the app would have left it.
    static void store(int key, boolean value) {
        // commit writes synchronously, so the value is already in the "settings" file when start()
        // creates the launcher.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(app().getString(key), value).commit();
    }

    // An installed app with a launcher activity "<pkg>.Main", for PackageManager and LauncherApps.
    static void install(String pkg, String label) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // The label is set on the package manager's ActivityInfo, and the LauncherApps entry below
        // wraps that same object, so both report the same name.
        ActivityInfo ai = pm.addActivityIfNotPresent(c);
        ai.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, filter);
        // LauncherActivityInfoInternal is loaded by name and built by reflection from the
        // ActivityInfo, a null incremental-state info and the current user. LauncherActivityInfo's
        // constructor is then called reflectively with the application context.
        Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object info = ReflectionHelpers.callConstructor(internal, ClassParameter.from(ActivityInfo.class, ai),
                ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        shadowOf((LauncherApps) app().getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, app()),
                        ClassParameter.from(internal, info)));
    }

    static <T> T card(Class<T> type, String label) {
        // Scans the registry in order and returns the first card of the given type. A label is
        // compared only when one is given, and the card is then cast to ArrowLabelView, so label
        // lookups work only for that kind of card.
        for (WidgetCard c : Launcher.viewHolder.cardWidgets) {
            if (type.isInstance(c) && (label == null || label.equals(((ArrowLabelView) c).label))) return type.cast(c);
        }
        // Throwing AssertionError turns a missing card into a test failure rather than a null.
        throw new AssertionError(type + " not registered");
    }

    static void touch(View v, int action, long down) {
        // Both touches of a gesture share its down time. The event time is now, and every touch
        // lands at (5, 5) in the view.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    void resume() {
        // Each call is one pause-and-resume cycle, which is the unit the rating test counts.
        controller.pause().resume();
    }

    @Test
    public void settingWrittenUnderOneNameIsReadUnderTheOther() {
        Launcher launcher = start();
        assertEquals("ffffff", launcher.fontColor);
        assertEquals(14, launcher.fontSize);
        // the player stores the song index; the next create reads pref_key__song_index
        launcher.musicPlayer.settings.setCurrentIndex(2);
        // recreate replaces the activity, so the restored index can only come from storage, not
        // from the old player.
        controller.recreate();
        assertEquals(2, controller.get().musicPlayer.currentIndex);
        layout(controller.get().getWindow().getDecorView());
        idle(500);
        // the F arrow stores the unit; the temperature (getTemperatureUnit) and panel (getUnit) follow
        ((View) card(ArrowLabelView.class, "F")).performClick();
        assertEquals("46°F", card(TemperatureView.class, null).label);
        assertEquals("46°F", card(WeatherView.class, null).currentTemp);
        // Writes the current temperature directly; the next unit click reformats from this value.
        Preferences.getSettings().putInt(R.string.pref_key__temp_current, -3);
        ((View) card(ArrowLabelView.class, "C")).performClick();
        assertEquals("-3°C", card(WeatherView.class, null).currentTemp);
        ((View) card(ArrowLabelView.class, "F")).performClick();
        // The value is 27°F because -3 °C times 9/5 plus 32 is 26.6, which is shown rounded to the
        // nearest degree.
        assertEquals("27°F", card(TemperatureView.class, null).label);
    }

    @Test
    public void registryHoldsTheCurrentViewsForFontAndDateChanges() throws Exception {
        install("com.example.mail", "Mail");
        Launcher old = start();
        WidgetRegistry r = Launcher.viewHolder;
        int labels = r.textWidgets.size(), titles = r.titleWidgets.size(), cards = r.cardWidgets.size();
        // The counts are taken before the recreate, so equal counts afterwards show that no view
        // was registered twice.
        assertTrue(labels > 0 && titles > 0 && cards > 0 && r.homeIcons.size() > 0);
        controller.recreate();
        Launcher launcher = controller.get();
        layout(launcher.getWindow().getDecorView());
        idle(500);
        // a recreate replaces the registered views; none of the old activity's stay
        assertEquals(labels, r.textWidgets.size());
        assertEquals(titles, r.titleWidgets.size());
        assertEquals(cards, r.cardWidgets.size());
        // A view's context is its activity, so a view left over from the old launcher would still
        // point at old.
        for (Object v : r.textWidgets) assertFalse(((View) v).getContext() == old);
        // applyTypeface (the settings screen's font size) reaches labels, titles and home icons
        for (FontAwareLabel l : r.textWidgets) l.applyFont("000000", 1, Typeface.MONOSPACE);
        for (FontAwareTitle t : r.titleWidgets) t.applyFont("000000", 1, Typeface.MONOSPACE);
        for (HomeIcon i : r.homeIcons) i.applyFont("000000", 1, Typeface.MONOSPACE);
        // Every label, title and icon was first forced to black, size 1 and monospace, so only
        // applyTypeface can account for the values asserted below.
        Preferences.getSettings().setFontSize(17);
        launcher.applyTypeface();
        assertSame(Typeface.DEFAULT, card(ArrowLabelView.class, "C").typeface);
        assertSame(Typeface.DEFAULT, card(WeatherView.class, null).typeface);
        for (FontAwareTitle t : r.titleWidgets) {
            if (t instanceof app.widget.QuoteTextView) assertSame(Typeface.DEFAULT, ((app.widget.QuoteTextView) t).font);
        }
        AppIconView icon = (AppIconView) r.homeIcons.get(0);
        assertEquals(17, icon.labelStyle.textSize);
        assertEquals("ffffff", icon.labelColor);
        // a new day (the ticker) refreshes the weather cards from the stored forecast
        Preferences.getSettings().putInt(R.string.pref_key__temp_day1_high, 30);
        // -1 matches no real minute, hour or day, so the next tick treats all three as changed;
        // idling 1100 ms gives the ticker time to run.
        Launcher.lastMinute = Launcher.lastHour = Launcher.lastDay = -1;
        idle(1100);
        assertEquals(30, card(WeatherView.class, null).day1High);
        // day1Temps puts the stored high of 30 first, then the low and the unit.
        assertEquals("30 - 5°C", card(WeatherView.class, null).day1Temps);
    }

    @Test
    public void ratingPromptComesAtTheIntervalUntilRated() {
        // The terms are stored as no longer pending, so no terms prompt competes with the rating
        // dialog.
        store(R.string.pref_key__terms_pending, false);
        Launcher launcher = start();
        Preferences.getSettings().setLaunchCount(6);
        // Both waits agree if each resume adds one launch: 6 plus two resumes and 1 plus seven
        // resumes both reach 8 when the prompt appears.
        resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        resume();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        // "Later" sets the launch count back to 1 instead of turning the prompt off.
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(1, Preferences.getSettings().getLaunchCount());
        for (int i = 0; i < 6; i++) resume();
        // This is still the dismissed dialog, because six resumes from 1 are not enough.
        assertSame(later, ShadowAlertDialog.getLatestAlertDialog());
        resume();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate != later && rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // "Rate" opens the app's own store page through a market: link.
        assertEquals("market://details?id=" + launcher.getPackageName(), shadowOf(launcher).getNextStartedActivity().getDataString());
        for (int i = 0; i < 10; i++) resume();
        // After rating, ten more resumes bring no new dialog.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void longPressOnTheClockBindsTheAppItsTapOpens() throws Exception {
        install("com.example.alarm", "Alarm");
        install("com.example.zoo", "Zoo");
        Launcher launcher = start();
        ClockTextView clock = (ClockTextView) Launcher.viewHolder.clockWidget;
        long down = SystemClock.uptimeMillis();
        touch(clock, MotionEvent.ACTION_DOWN, down);
        // Holding DOWN for a second with no UP lets the detector report a long press, which opens
        // the app chooser.
        idle(1000);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        chooser.clickOnItem(Arrays.asList(chooser.getItems()).indexOf("Alarm"));
        touch(clock, MotionEvent.ACTION_UP, down);
        // The UP that ends the long press opens nothing, even though the chooser has just bound
        // Alarm.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // a short swipe (under the 80 px the view allows) is no tap either
        down = SystemClock.uptimeMillis();
        touch(clock, MotionEvent.ACTION_DOWN, down);
        // The finger moves 60 px right, from x 5 to 65, which the detector reports as a scroll.
        clock.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 65, 5, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 65, 5, 0));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // nor is a press that starts below the text band, or one that ends over 80 px away
        down = SystemClock.uptimeMillis();
        clock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, clock.height + 5, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 5, clock.height + 5, 0));
        touch(clock, MotionEvent.ACTION_DOWN, down);
        // Moving from x 5 to 95 is 90 px, past the 80 px limit.
        clock.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 95, 5, 0));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        down = SystemClock.uptimeMillis();
        touch(clock, MotionEvent.ACTION_DOWN, down);
        touch(clock, MotionEvent.ACTION_UP, down);
        // A plain down and up at (5, 5) is a tap, and it opens the app chosen on long press rather
        // than Zoo.
        assertEquals("com.example.alarm", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }
}
