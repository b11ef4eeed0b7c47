/*
 * Robolectric tests that drive the Launcher activity through its terms dialog, edit-mode and
 * settings screens, interstitial ads, and the Back and Home keys. Most tests call home() to store
 * the terms as accepted, then reach a screen through editMode or the backSetting button and tap
 * rows through at(), which walks the topmost screen's list by child indexes. Results are read from
 * static state shared with the app: Launcher.instance, screenStack, viewHolder, AppGlobals and
 * Preferences. Settings that restart the activity are followed through recreated(), and later
 * steps must use the instance it returns.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.widget.ClockTextView;
import app.widget.SpinnerView;
import common.AppGlobals;
import common.AppUtils;
import common.Preferences;
import launcher.home.HomeLayout;
import terms.TermsScreen;

/** Terms dialog, edit-mode screens, keyboard screen, ads, Back and Home. */
public class ScreensTest extends LauncherTestBase {
    /**
     * Passing this to newIntent counts as a Home press, but only without
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT, as backAndHomeReturnToTheHomePage shows.
     */
    static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    Launcher home() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes before start() runs, so the launcher opens straight to the home page; a
        // plain start() shows the terms dialog, as the first test relies on.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(app.getString(R.string.pref_key__terms_pending), false).commit();
        return start();
    }

    void resume() {
        // One pause and resume cycle; in the ad tests each cycle adds one to the ads count unless
        // an ad is shown or a screen is open.
        controller.pause().resume();
    }

    // A launcher activity "<pkg>.Main" for LauncherApps.
    static void install(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        // Registers the activity with the shadow PackageManager and returns its ActivityInfo,
        // which the internal launcher record wraps.
        ActivityInfo ai = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(ai, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        // LauncherActivityInfo has no public constructor, so it is built through ReflectionHelpers
        // and then added to the shadow LauncherApps for the current user.
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, app),
                        ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
    }

    // A long press on the empty home page zooms out to edit mode and shows its buttons.
    static void editMode(Launcher l) {
        View page = l.findViewById(R.id.fragmentHomeBase);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share downTime t; the UP is stamped t + 1000 and idle(1000) runs between
        // them, so the touch lasts long enough to count as a long press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 1300, 0));
        idle(1000);
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 540, 1300, 0));
        assertTrue(AppGlobals.editModeActive);
        assertEquals(View.VISIBLE, l.backgroundSettingLayer.getVisibility());
    }

    // The launcher after its delayed recreate (goToPage, resetSettings, recreateLater).
    static Launcher recreated(Launcher old) {
        // The recreate is posted, so the clock must move before a new Launcher.instance exists;
        // assertNotSame proves it replaced the old one.
        idle(100);
        assertNotSame(old, Launcher.instance);
        // The new window is laid out before its views are clicked or read, and the second idle
        // lets posted work finish.
        layout(Launcher.instance.getWindow().getDecorView());
        idle(100);
        return Launcher.instance;
    }

    // A view of the top screen's list (page: title, scroll view, list) by child indexes.
    static View at(Launcher l, int... path) {
        ViewGroup holder = l.fragmentHolder;
        // The last child of fragmentHolder is the topmost screen; its child 1 holds the list at
        // child 0. For example, at(l, 2, 2) is child 2 of list row 2.
        View v = ((ViewGroup) ((ViewGroup) holder.getChildAt(holder.getChildCount() - 1)).getChildAt(1)).getChildAt(0);
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    static SpinnerView spinner() {
        // After a restart the newest spinner is last in the list, so this reads the new home
        // page's spinner and not the old one.
        return Launcher.viewHolder.spinners.get(Launcher.viewHolder.spinners.size() - 1);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int adsCount() {
        // Reads 0 while nothing is stored.
        return Preferences.getSettings().getInt(R.string.pref_key__ads_count_value_key, 0);
    }

    static boolean canShowAds() {
        return Preferences.getSettings().getBoolean(R.string.pref_key__can_show_ads, false);
    }

    @Test
    public void termsDialogLinksOpenContinueAcceptsAndTheNextStartHasNone() {
        // Terms are pending on a first start, so the terms screen is active.
        Launcher l = start();
        assertTrue(l.activeScreen instanceof TermsScreen);
        // Back and Home leave it pending and shown
        l.onBackPressed();
        // Neither Back nor Home dismisses it; the dialog stays the only child and the flag stays
        // set.
        controller.pause().newIntent(HOME).resume();
        assertEquals(1, l.fragmentHolder.getChildCount());
        assertTrue(Preferences.getSettings().isTermsPending());
        // The dialog's rows are children of the screen's first child: row 3 holds the terms link,
        // row 4 the privacy link and row 5 the continue button.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) l.fragmentHolder.getChildAt(0)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(3)).getChildAt(1).performClick();
        Intent terms = shadowOf(l).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(l.getString(R.string.terms_url), terms.getDataString());
        ((ViewGroup) dialog.getChildAt(4)).getChildAt(1).performClick();
        assertEquals(l.getString(R.string.privacy_url), shadowOf(l).getNextStartedActivity().getDataString());
        ((ViewGroup) dialog.getChildAt(5)).getChildAt(0).performClick();
        assertFalse(Preferences.getSettings().isTermsPending());
        assertEquals(0, l.fragmentHolder.getChildCount());
        assertNull(l.activeScreen);
        // After a full teardown and a reset of statics, the second start has only the stored flag
        // to go on, so no dialog appears.
        controller.pause().stop().destroy();
        resetStatics();
        l = start();
        assertEquals(0, l.fragmentHolder.getChildCount());
        assertNull(l.activeScreen);
    }

    @Test
    public void wallpaperScreenPaintsTheChoiceKeptAtTheNextStart() {
        Launcher l = home();
        editMode(l);
        l.findViewById(R.id.wallpaperSetting).performClick();
        assertEquals("WALLPAPER", Launcher.screenStack.peek());
        // Row 2 of the list is the colour choice: it paints mainBackLayer, stores "colorWall" and
        // marks the row as chosen.
        at(l, 2).performClick();
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) l.mainBackLayer.getBackground()).getColor());
        assertEquals("colorWall", Preferences.getSettings().getWallpaper());
        assertEquals("\u2713", text(at(l, 2)));
        assertEquals(1, l.fragmentHolder.getChildCount());
        // Back closes the wallpaper screen and leaves edit mode together.
        l.onBackPressed();
        assertTrue(Launcher.screenStack.isEmpty());
        assertEquals(0, l.fragmentHolder.getChildCount());
        assertFalse(AppGlobals.editModeActive);
        // The colour has to survive a recreate, so it is read again from the new activity.
        controller.recreate();
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) controller.get().mainBackLayer.getBackground()).getColor());
    }

    @Test
    public void themeColourDialogSetsTheAccentAndRecreates() {
        Launcher l = home();
        editMode(l);
        String before = l.accentColor;
        l.findViewById(R.id.themeSetting).performClick();
        // a tap outside the swatches closes it unchanged
        l.fragmentHolder.getChildAt(0).performClick();
        assertEquals(0, l.fragmentHolder.getChildCount());
        idle(100);
        assertSame(l, Launcher.instance);
        assertEquals(before, Preferences.getSettings().getAccentColor());
        l.findViewById(R.id.themeSetting).performClick();
        // Picks index 7 unless that is already the accent, then 8, so the tap always changes the
        // colour and forces a recreate.
        int i = AppUtils.ACCENT_COLORS[7].equalsIgnoreCase(before) ? 8 : 7;
        ViewGroup swatches = (ViewGroup) ((ViewGroup) l.fragmentHolder.getChildAt(0)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1 + i / 5)).getChildAt(i % 5).performClick();
        assertEquals(AppUtils.ACCENT_COLORS[i], recreated(l).accentColor);
    }

    @Test
    public void settingsScreenChangesFontSizeAndPageEffectAndLeavesEditMode() {
        Launcher l = home();
        editMode(l);
        // Opening the main settings from edit mode also ends edit mode.
        l.findViewById(R.id.backSetting).performClick();
        assertFalse(AppGlobals.editModeActive);
        assertEquals("SETTING", Launcher.screenStack.peek());
        // Row 2 is the font size row: child 0 is its label, child 1 decreases and child 2
        // increases; the new size reaches both the launcher and the dock's grid style at once.
        at(l, 2, 2).performClick();
        assertEquals(15, l.fontSize);
        assertEquals(15, l.homeDock.gridStyle.textSize);
        assertEquals(l.getString(R.string.screen_font_size) + " 15", text(at(l, 2, 0)));
        // Six taps on decrease from 15; the stored size is expected to settle at 10.
        for (int k = 0; k < 6; k++) at(l, 2, 1).performClick();
        assertEquals(10, Preferences.getSettings().getFontSize());
        // Row 0, child 4 selects page effect 3, which is stored and then applied on the delayed
        // recreate.
        at(l, 0, 4).performClick();
        assertEquals(3, Preferences.getSettings().getPagerAnimation());
        Launcher n = recreated(l);
        // ViewPager keeps its transformer in the private field mPageTransformer, so it is read
        // through reflection and compared by class.
        assertSame(AppUtils.getPageTransformer(3).getClass(),
                ReflectionHelpers.getField(n.mainPager, "mPageTransformer").getClass());
        assertEquals(10, n.fontSize);
    }

    // The asset a typeface was made from ("" for none).
    static String face(Typeface typeface) {
        String family = ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
        return family == null ? "" : family;
    }

    static void assertFace(String path) {
        // The clock widget and the drawer grid take the same typeface, so both are checked against
        // one asset path.
        assertEquals(path, face(((ClockTextView) Launcher.viewHolder.clockWidget).typeface));
        assertEquals(path, face(Launcher.instance.homeDock.gridStyle.typeface));
    }

    @Test
    public void fontRowOffersTheShippedFontsAndTheChoiceReachesClockAndDrawerNowAndAtTheNextStart() {
        Launcher l = home();
        l.findViewById(R.id.backSetting).performClick();
        // Font row 1 has four children; 2 and 3 name font files under fonts/ and child 1 restores
        // the default.
        assertEquals(4, ((ViewGroup) at(l, 1)).getChildCount());
        for (int k = 2; k < 4; k++) {
            String path = "fonts/" + text(at(l, 1, k));
            at(l, 1, k).performClick();
            assertFace(path);
            // Each choice is checked before and after a recreate, and settings are reopened on the
            // new instance because the old one is gone.
            controller.recreate();
            layout(Launcher.instance.getWindow().getDecorView());
            assertFace(path);
            l = Launcher.instance;
            l.findViewById(R.id.backSetting).performClick();
        }
        at(l, 1, 1).performClick();
        // The default is Typeface.DEFAULT itself, so sameness is asserted, not an equal path.
        assertSame(Typeface.DEFAULT, ((ClockTextView) Launcher.viewHolder.clockWidget).typeface);
        assertSame(Typeface.DEFAULT, l.homeDock.gridStyle.typeface);
    }

    @Test
    public void keyboardAndSpinnerSwitchesRestartWithTheChoiceAndBackRebuildsSettings() {
        Launcher l = home();
        assertNotNull(((HomeLayout) l.presenter).keyboard);
        l.findViewById(R.id.backSetting).performClick();
        // Row 4, child 1 first opens a confirmation screen; Back from it rebuilds the settings as
        // the only child.
        at(l, 4, 1).performClick();
        assertEquals("APPLY_KEYBOARD", Launcher.screenStack.peek());
        l.onBackPressed();
        assertEquals("SETTING", Launcher.screenStack.peek());
        assertEquals(1, l.fragmentHolder.getChildCount());
        at(l, 4, 1).performClick();
        assertEquals(l.getString(R.string.screen_on), text(at(l, 0, 1)));
        // Confirming turns the custom keyboard off and restarts the launcher; the new presenter
        // has no keyboard.
        at(l, 0, 1).performClick();
        assertFalse(AppUtils.supportsCustomKeyboard());
        Launcher n = recreated(l);
        assertNull(((HomeLayout) n.presenter).keyboard);
        // the spinner animation switch restarts the same way; the new home spinner stands still
        assertTrue(spinner().spinning);
        n.findViewById(R.id.backSetting).performClick();
        // Row 3, child 1 toggles the spinner animation; spinner() then reads the spinner of the
        // restarted home page.
        at(n, 3, 1).performClick();
        recreated(n);
        assertFalse(spinner().spinning);
    }

    @Test
    public void lockAppsScreenLocksDirectlyAndAPasswordAnswerReturnsToSettings() {
        // The app must be registered before the launcher starts so the locked-app list contains
        // it.
        install("com.k");
        Launcher l = home();
        l.findViewById(R.id.backSetting).performClick();
        at(l, 5, 1).performClick();
        assertEquals("SETTING_LOCKED_APP_VIEW", Launcher.screenStack.peek());
        at(l, 0, 1).performClick();
        // The lock key joins the activity class name and the package with "##": "com.k.Main" and
        // "com.k" give "com.k.Main##com.k".
        assertTrue(AppGlobals.lockedApps.contains("com.k.Main##com.k"));
        assertEquals(l.getString(R.string.screen_unlock), text(at(l, 0, 1)));
        // Locking needs no password, but unlocking starts an activity for a result with request
        // code 1004.
        at(l, 0, 1).performClick();
        IntentForResult ask = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(1004, ask.requestCode);
        // the password screen left with Back: still locked, the main settings rebuilt
        shadowOf(l).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppGlobals.lockedApps.contains("com.k.Main##com.k"));
        assertEquals("SETTING", Launcher.screenStack.peek());
        assertEquals(1, l.fragmentHolder.getChildCount());
        at(l, 6, 1).performClick();
        at(l, 1, 1).performClick();
        // Row 6, child 1, then row 1, child 1 of the next screen starts another activity for a
        // result, with code 1005.
        assertEquals(1005, shadowOf(l).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void adShowsAtTheThresholdAfterAPageChangeAndTheCountRestarts() {
        Launcher l = home();
        InterstitialAd ad = l.interstitialAd;
        assertNotNull(ad);
        assertEquals(-11, adsCount());
        // After home() the count is -11; 28 resumes give -11 + 28 = 17, but with no page change no
        // ad is shown and the ad object is unchanged.
        for (int k = 0; k < 28; k++) resume();
        // no page change: no ad however high the count
        assertEquals(17, adsCount());
        assertSame(ad, l.interstitialAd);
        // Changing the page sets canShowAds, so the next resume shows the ad, leaves the count at
        // 1 and clears the flag.
        l.mainPager.setCurrentItem(0);
        assertEquals(0, l.currentPage);
        assertTrue(canShowAds());
        resume();
        assertEquals(1, adsCount());
        assertFalse(canShowAds());
        // The replacement load answers through the main looper, so the clock must move before a
        // new ad object appears.
        idle(10);
        assertNotNull(l.interstitialAd);
        assertNotSame(ad, l.interstitialAd);
    }

    @Test
    public void withAScreenOpenOrNoHeldAdTheCountIsKept() {
        Launcher l = home();
        Preferences.getSettings().setAdsCount(17);
        l.findViewById(R.id.backSetting).performClick();
        l.mainPager.setCurrentItem(0);
        // With a screen open the resume neither shows the ad nor counts, so 17 and canShowAds are
        // kept.
        resume();
        assertEquals(17, adsCount());
        assertTrue(canShowAds());
        l.onBackPressed();
        // as a failed load leaves it: a load starts, the count is not reset
        l.interstitialAd = null;
        resume();
        assertEquals(17, adsCount());
        assertFalse(canShowAds());
        idle(10);
        assertNotNull(l.interstitialAd);
        resume();
        assertEquals(18, adsCount());
    }

    @Test
    public void backAndHomeReturnToTheHomePage() {
        Launcher l = home();
        editMode(l);
        l.mainPager.setCurrentItem(0);
        // Back in edit mode ends it and returns to page 1, the home page.
        l.onBackPressed();
        assertFalse(AppGlobals.editModeActive);
        assertEquals(1, l.mainPager.getCurrentItem());
        l.mainPager.setCurrentItem(2);
        l.findViewById(R.id.backSetting).performClick();
        at(l, 4, 1).performClick();
        // brought to front is no Home press
        controller.newIntent(new Intent(HOME).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertEquals(2, Launcher.screenStack.size());
        // A real Home press empties the stack, removes the screens and returns to page 1.
        controller.newIntent(HOME);
        assertTrue(Launcher.screenStack.isEmpty());
        assertEquals(0, l.fragmentHolder.getChildCount());
        assertEquals(1, l.mainPager.getCurrentItem());
        l.slidingPanel.setPanelState(PanelState.EXPANDED);
        // The panel stays expanded without a Home press; the Home press at 346 collapses it.
        slide(l);
        assertEquals(PanelState.EXPANDED, l.slidingPanel.getPanelState());
        controller.newIntent(HOME);
        slide(l);
        assertEquals(PanelState.COLLAPSED, l.slidingPanel.getPanelState());
    }

    static void slide(Launcher l) {
        // Fifty steps of 20 ms give the panel one second, with computeScroll called by hand each
        // step to move its scroller.
        for (int k = 0; k < 50; k++) {
            idle(20);
            l.slidingPanel.computeScroll();
        }
    }
}
