/*
 * Robolectric tests for the app-list path. Apps are registered with the shadow package manager and
 * LauncherApps, the launcher builds its dock and AppDrawer from them, and taps, swipes and
 * lifecycle steps are checked against the dock icons, the drawer sections, the recent-apps string
 * in Settings and AppCache. The later tests drive PasswordActivity by hand and pass its result
 * back to the launcher, covering locked apps and the settings requests that need a password. The
 * helpers pump the sliding panel, walk view trees and report which activity was started.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Multimap;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.widget.AppsLabelView;
import apps.AppInfo;
import common.AppGlobals;
import common.Preferences;
import database.AppCache;
import drawer.AppDrawer;
import drawer.AppSectionAdapter.SectionHolder;
import icons.AppIconView;
import icons.HomeIcon;
import lock.PasswordActivity;

/** Dock, app drawer, installed-app sync and locked apps. */
// Native graphics: LauncherActivityInfo.getLabel() gives the label, not the package name.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DockTest extends LauncherTestBase {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // A launcher activity "<pkg>.Main" served by both the package manager and LauncherApps.
    static void install(String... labelsAndPackages) {
        install(Process.myUserHandle(), labelsAndPackages);
    }

    static void install(UserHandle user, String... labelsAndPackages) {
        // Arguments come in pairs, label first and then package, e.g. ("Beta", "com.b"); an odd
        // count fails on the missing package.
        for (int i = 0; i < labelsAndPackages.length; i += 2) {
            String pkg = labelsAndPackages[i + 1];
            ComponentName c = new ComponentName(pkg, pkg + ".Main");
            ShadowPackageManager pm = shadowOf(app().getPackageManager());
            ActivityInfo ai = pm.addActivityIfNotPresent(c);
            ai.nonLocalizedLabel = labelsAndPackages[i];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked
            // so the varargs helper needs no throws clause.
            try {
                pm.addIntentFilterForActivity(c, filter);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Built from the same ActivityInfo and the given user, so apps of another profile can
            // be registered under their own handle.
            LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(ai,
                    new IncrementalStatesInfo(false, 1f, 0), user);
            shadowOf((LauncherApps) app().getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(user,
                    ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, app()),
                            ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
        }
    }

    static void uninstall(String pkg) {
        // Only ShadowLauncherApps' static activity list loses the package; the package manager
        // keeps its entry.
        Multimap<?, LauncherActivityInfo> list = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        list.values().removeIf(i -> i.getComponentName().getPackageName().equals(pkg));
    }

    Launcher startHome() {
        // AsyncTasks then run on the calling thread, so queued background work runs inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppGlobals.ignoreNextRemoval = false; // static, left set by an unlock in another test
        // With the terms no longer pending, the launcher goes straight to the home page.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(app().getString(R.string.pref_key__terms_pending), false).commit();
        return start();
    }

    // Robolectric does not call computeScroll(): the panel's slide is pumped here.
    static void slide(Launcher l) {
        for (int i = 0; i < 100; i++) {
            idle(20);
            // 100 rounds of 20 ms give the panel two seconds of animation, and a layout pass then
            // settles the views.
            l.slidingPanel.computeScroll();
        }
        layout(l.getWindow().getDecorView());
    }

    static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first with children in index order; the first match wins, and null
        // means the tree has none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static List<String> keys(List<?> icons) {
        List<String> keys = new ArrayList<>();
        // Dock icons give their package through getPkgName and list entries through
        // AppInfo.packageName; any other type fails the cast.
        for (Object o : icons) keys.add(o instanceof AppIconView ? ((AppIconView) o).getPkgName() : ((AppInfo) o).packageName);
        return keys;
    }

    // The latest activity started: an app's package (launched as MAIN/LAUNCHER) or else the class.
    static String launched(Launcher l) {
        Intent i = shadowOf(l).getNextStartedActivity();
        // Clearing makes each call report only activities started since the previous call.
        shadowOf(l).clearNextStartedActivities();
        // A MAIN/LAUNCHER intent is an app launch, so its package is returned; any other intent,
        // such as the password screen's, gives its class name.
        return i == null ? null : i.hasCategory(Intent.CATEGORY_LAUNCHER) ? i.getComponent().getPackageName() : i.getComponent().getClassName();
    }

    static AppIconView cell(AppDrawer d, int section, int index) {
        // section is the adapter position of a section row and index is the icon's place inside
        // it; a row that is not bound yet gives a null holder.
        return (AppIconView) ((SectionHolder) d.appGridView.findViewHolderForAdapterPosition(section)).appsView.getChildAt(index);
    }

    // A finger moving up the empty middle of the home page, through the window.
    static void swipeUp(Launcher l) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Five events 15 ms apart at x 540, with y falling from 1250 to 890 in steps of 90:
            // one down, three moves and one up.
            l.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, action, 540, 1250 - i * 90, 0));
        }
    }

    @Test
    public void dockShowsTheFirstFourAppsAndATapLaunchesOne() {
        install("Zeta", "com.z", "Beta", "com.b", "Alpha", "com.a", "Delta", "com.d", "alarm", "com.e", "Camera", "com.c");
        Launcher l = startHome();
        List<HomeIcon> dock = Launcher.viewHolder.homeIcons;
        // Names sort without regard to case, so alarm, Alpha, Beta and Camera come before Delta
        // and Zeta and fill the four slots.
        assertEquals(Arrays.asList("com.e", "com.a", "com.b", "com.c"), keys(dock));
        // isShown together with a width above zero shows that the fourth slot is laid out, not
        // hidden.
        assertTrue(((View) dock.get(3)).isShown() && ((View) dock.get(3)).getWidth() > 0);
        ((View) dock.get(2)).performClick();
        assertEquals("com.b", launched(l));
    }

    @Test
    public void drawerListsSearchesLaunchesAndCloses() {
        install("Beta", "com.b", "alarm", "com.e", "Alpha", "com.a", "9gag", "com.n", "Camera", "com.c");
        Launcher l = startHome();
        AppDrawer d = l.homeDock;
        find(l.getWindow().getDecorView(), AppsLabelView.class).performClick();
        slide(l);
        assertTrue(AppGlobals.allAppsOpen);
        // The drawer layer is fully opaque after the slide.
        assertEquals(1f, l.allAppsLayer.getAlpha(), 0);
        // 9gag's leading digit puts it under #, ahead of the letters.
        assertEquals(Arrays.asList("#", "A", "B", "C"), d.appAdapter.letters);
        // Within A, alarm sorts before Alpha, with case ignored.
        assertEquals("alarm", cell(d, 1, 0).getConfiguredApp().appName);
        assertEquals("Alpha", cell(d, 1, 1).getConfiguredApp().appName);
        // typing narrows the sections; a tapped app opens and heads the recent apps
        d.searchField.setText("BET");
        layout(l.getWindow().getDecorView());
        // BET matches Beta regardless of case, so B is the only section left.
        assertEquals(Arrays.asList("B"), d.appAdapter.letters);
        cell(d, 0, 0).performClick();
        assertEquals("com.b", launched(l));
        // Each recent entry is name##package##class, ended by //.
        assertEquals("Beta##com.b##com.b.Main//", Preferences.getSettings().getRecentApps());
        // back from the app: the drawer has closed
        controller.pause().resume();
        slide(l);
        // A pause and resume closes the drawer and empties the search field, so all sections come
        // back.
        assertFalse(AppGlobals.allAppsOpen);
        assertEquals("", d.searchField.getText().toString());
        // an upward swipe on the home page opens it: all sections, the recent app in favourites
        swipeUp(l);
        slide(l);
        assertTrue(AppGlobals.allAppsOpen);
        assertEquals(4, d.appAdapter.letters.size());
        // Beta, opened earlier, heads the favourites row.
        assertEquals("Beta", ((AppIconView) d.favoritesView.getChildAt(0)).getConfiguredApp().appName);
        // the list button shows one app a row
        SectionHolder a = (SectionHolder) d.appGridView.findViewHolderForAdapterPosition(1);
        // In grid mode a row holds four icons, each a quarter of the row's width to within a
        // pixel.
        assertEquals(a.appsView.getWidth() / 4, a.appsView.getChildAt(0).getWidth(), 1);
        d.listButton.performClick();
        layout(l.getWindow().getDecorView());
        // The list button stores LIST_TYPE, and after layout one icon fills the whole row.
        assertEquals("LIST_TYPE", Preferences.getSettings().getAppListType());
        a = (SectionHolder) d.appGridView.findViewHolderForAdapterPosition(1);
        assertEquals(a.appsView.getWidth(), a.appsView.getChildAt(0).getWidth());
        l.onBackPressed();
        slide(l);
        // Back with the drawer open collapses the panel.
        assertEquals(PanelState.COLLAPSED, l.slidingPanel.getPanelState());
        assertFalse(AppGlobals.allAppsOpen);
    }

    @Test
    public void appsInstalledOrRemovedAreFollowedOnResume() {
        install("Alpha", "com.a", "Beta", "com.b", "Camera", "com.c", "Delta", "com.d");
        Launcher l = startHome();
        AppDrawer d = l.homeDock;
        l.slidingPanel.setPanelState(PanelState.EXPANDED);
        slide(l);
        // With no # section, adapter position 1 is the B section, so Beta is opened and becomes
        // the only recent app.
        cell(d, 1, 0).performClick();
        install("Echo", "com.f");
        controller.pause().resume();
        // One resume is enough to add Echo, in name order, to both the app list manager and the
        // drawer.
        assertEquals(Arrays.asList("com.a", "com.b", "com.c", "com.d", "com.f"), keys(Preferences.getAppListManager().apps));
        assertEquals(keys(Preferences.getAppListManager().apps), keys(d.allApps));
        assertEquals(Arrays.asList("com.b"), keys(d.recentApps));
        uninstall("com.b");
        controller.pause().resume();
        assertEquals(Arrays.asList("com.a", "com.c", "com.d", "com.f"), keys(d.allApps));
        // AppCache's installed list drops Beta as well.
        assertEquals(Arrays.asList("com.a", "com.c", "com.d", "com.f"), keys(AppCache.instance.getInstalledApps(l)));
        // the recent list is topped up from the saved apps, without the removed one
        String recent = Preferences.getSettings().getRecentApps();
        assertFalse(recent.contains("com.b"));
        // Four entries: splitting on // counts each name##package##class record.
        assertEquals(4, recent.split("//").length);
        // Beta's dock slot now opens the first app
        assertEquals(Arrays.asList("com.a", "com.a", "com.c", "com.d"), keys(Launcher.viewHolder.homeIcons));
        ((View) Launcher.viewHolder.homeIcons.get(1)).performClick();
        assertEquals("com.a", launched(l));
    }

    @Test
    public void appsOfAWorkProfileStayOnResume() {
        install("Alpha", "com.a", "Beta", "com.b", "Camera", "com.c", "Delta", "com.d");
        // User 10 is added as a profile of the current user, and Work is registered under it.
        UserHandle work = UserHandle.of(10);
        shadowOf(app().getSystemService(UserManager.class)).addUserProfile(work);
        install(work, "Work", "com.w");
        Launcher l = startHome();
        List<String> all = Arrays.asList("com.a", "com.b", "com.c", "com.d", "com.w");
        assertEquals(all, keys(l.homeDock.allApps));
        controller.pause().resume();
        // The resume's sync keeps com.w, which is registered under another user handle.
        assertEquals(all, keys(l.homeDock.allApps));
        // The dock shows the first four apps by name, so Work, last by name, is not among them.
        assertEquals(Arrays.asList("com.a", "com.b", "com.c", "com.d"), keys(Launcher.viewHolder.homeIcons));
    }

    // The password screen for a request, as the caller starts it; returns it after the typed password.
    PasswordActivity password(Launcher l, String typed) {
        IntentForResult ask = shadowOf(l).getNextStartedActivityForResult();
        // The caller must also pass its request code in the requestCode extra.
        assertEquals(ask.requestCode, ask.intent.getIntExtra("requestCode", 0));
        PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, ask.intent).setup().get();
        p.passwordField.setText(typed);
        p.okButton.performClick();
        // Only a finished screen hands its result back; a screen that stays open returns nothing
        // to the launcher.
        if (p.isFinishing()) shadowOf(l).receiveResult(ask.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return p;
    }

    @Test
    public void lockedAppOpensOnlyAfterThePassword() {
        install("Bank", "com.k");
        Launcher l = startHome();
        // The lock is written to AppCache and then copied into the static AppGlobals.lockedApps
        // that the launcher checks.
        AppCache.instance.lockApp("com.k", "com.k.Main");
        AppGlobals.lockedApps = AppCache.instance.getLockedApps();
        AppIconView icon = (AppIconView) Launcher.viewHolder.homeIcons.get(0);
        icon.performClick();
        PasswordActivity p = password(l, "wrong");
        assertFalse(p.isFinishing());
        assertEquals(l.getString(R.string.wrong_password), p.messageView.getText().toString());
        assertEquals("", p.passwordField.getText().toString());
        // Only the password screen was started; the bank app was not.
        assertEquals(PasswordActivity.class.getName(), launched(l));
        icon.performClick();
        p = password(l, "aaaaa");
        // The default password opens the app: the screen finishes with result 1001 and the
        // launcher then starts com.k.
        assertEquals(1001, shadowOf(p).getResultCode());
        assertEquals("com.k", launched(l));
    }

    @Test
    public void passwordScreenAnswersTheSettingsRequests() {
        install("Bank", "com.k");
        Launcher l = startHome();
        AppCache.instance.lockApp("com.k", "com.k.Main");
        AppGlobals.lockedApps = AppCache.instance.getLockedApps();
        l.findViewById(R.id.backSetting).performClick();
        ScreensTest.at(l, 6, 1).performClick();
        // 241: the typed text becomes the password, which the other requests then ask for
        ScreensTest.at(l, 0, 1).performClick();
        // An empty text is refused, and the screen stays open.
        assertFalse(password(l, "").isFinishing());
        ScreensTest.at(l, 0, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(password(l, "bbbb")).getResultCode());
        // bbbb is accepted, stored and turns the password on.
        assertTrue(Preferences.getSettings().isPasswordEnabled());
        // while it is enabled, 241 asks for the current password before the new one
        ScreensTest.at(l, 0, 1).performClick();
        PasswordActivity p = password(l, "aaaaa");
        // aaaaa no longer matches, because the password is now bbbb.
        assertEquals(l.getString(R.string.wrong_password), p.messageView.getText().toString());
        p.passwordField.setText("bbbb");
        p.okButton.performClick();
        // The right current password keeps the screen open so it can take the new one.
        assertFalse(p.isFinishing());
        assertEquals("bbbb", Preferences.getSettings().getPassword());
        p.passwordField.setText("cccc");
        p.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("cccc", Preferences.getSettings().getPassword());
        // 1002 (the locked app's name) opens it, 1004 (its Unlock button) unlocks it
        l.onBackPressed();
        ScreensTest.at(l, 5, 1).performClick();
        ScreensTest.at(l, 0, 0).performClick();
        // The old password bbbb is refused for the locked app.
        assertFalse(password(l, "bbbb").isFinishing());
        ScreensTest.at(l, 0, 0).performClick();
        assertEquals(1001, shadowOf(password(l, "cccc")).getResultCode());
        assertEquals("com.k", launched(l));
        ScreensTest.at(l, 5, 1).performClick();
        ScreensTest.at(l, 0, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(password(l, "cccc")).getResultCode());
        // Unlocking with the current password empties the static locked list.
        assertTrue(AppGlobals.lockedApps.isEmpty());
        // 1005 resets the launcher, the password with it
        ScreensTest.at(l, 6, 1).performClick();
        ScreensTest.at(l, 1, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(password(l, "cccc")).getResultCode());
        // After the reset, the stored password is back to the default that the locked-app test
        // used.
        assertEquals("aaaaa", Preferences.getSettings().getPassword());
    }

    @Test
    public void recentAppsKeepTheEightNewestOnce() {
        for (int i = 0; i < 10; i++) install("App" + i, "com.example.a" + i);
        Launcher l = startHome();
        l.slidingPanel.setPanelState(PanelState.EXPANDED);
        slide(l);
        // Eleven taps on ten apps in section 0, with App5 tapped twice, the second time after
        // App9.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 5}) cell(l.homeDock, 0, i).performClick();
        StringBuilder expected = new StringBuilder();
        // Newest first, with App5 moved to the front rather than repeated; eight entries remain,
        // so App0 and App1, the oldest, drop out.
        for (int i : new int[]{5, 9, 8, 7, 6, 4, 3, 2}) {
            expected.append("App").append(i).append("##com.example.a").append(i).append("##com.example.a").append(i).append(".Main//");
        }
        assertEquals(expected.toString(), Preferences.getSettings().getRecentApps());
    }
}
