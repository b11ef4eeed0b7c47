/*
 * Shared base for the Launcher tests. It clears static state before each test, starts the Launcher
 * from a HOME intent, lays the window out and advances the main looper on request. The config adds
 * the ShadowDecoder shadow, instruments the common package and fixes a 360x640 dp xxhdpi screen.
 * At density 3 that screen is 1080x1920 px, the same size layout() uses.
 */
package com.alvaria.visionarylauncher4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import common.AppGlobals;
import common.AppUtils;
import common.Preferences;
import common.Settings;
import database.AppCache;

/** Starts the Launcher as the system starts a home activity, behind the package check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDecoder.class, instrumentedPackages = "common", qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class LauncherTestBase {
    /**
     * Set by start(); subclasses use it for later lifecycle steps such as pause() and resume().
     */
    protected ActivityController<Launcher> controller;

    /** The app keeps its state in statics, which outlive a test in Robolectric's sandbox. */
    @Before
    public void resetStatics() {
        Settings.instance = null;
        AppCache.instance = null;
        Preferences.appListManager = null;
        // Collections are cleared rather than replaced, so existing references to them remain
        // valid.
        Launcher.screenStack.clear();
        Launcher.appList.clear();
        AppUtils.popupView = null;
        AppGlobals.editModeActive = false;
        AppGlobals.allAppsOpen = false;
        AppGlobals.isEditingNote = false;
        AppGlobals.ignoreNextRemoval = false;
        AppGlobals.songs.clear();
        AppGlobals.lockedApps.clear();
    }

    protected Launcher start() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() runs create, start, post-create, resume and visible in order before the activity
        // is returned.
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        // The explicit layout gives every view real sizes, which the tests read and draw with.
        layout(controller.get().getWindow().getDecorView());
        idle(100);
        return controller.get();
    }

    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static void idle(long millis) {
        // Runs every task due within the given time on the paused main looper and advances its
        // fake clock; the wall clock is not involved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
