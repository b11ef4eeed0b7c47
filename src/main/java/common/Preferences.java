/*
 * Static entry point that builds the single Settings and the AppCache on the first getSettings
 * call, then hands out the same objects afterwards.
 */
package common;

import android.content.Context;

import com.alvaria.visionarylauncher4.Launcher;

import database.AppCache;

/** Static access to the app's settings, its database and the app list manager. */
public class Preferences {
    // Set by Launcher.onCreate only when its package check passes.
    public static AppListManager appListManager;

    public static AppListManager getAppListManager() {
        return appListManager;
    }

    // The first call creates the settings and opens the app's database, from the Launcher's
    // application context.
    public static Settings getSettings() {
        if (Settings.instance == null) {
            // Launcher.instance must already be set before the first call, because both objects
            // are built from its application context.
            Context context = Launcher.instance.getApplicationContext();
            Settings.instance = new Settings(context);
            AppCache.instance = new AppCache(context, Launcher.instance.databaseName);
        }
        return Settings.instance;
    }

    /**
     * Alias of getSettings, so both names return the same object.
     */
    public static Settings getInstance() {
        return getSettings();
    }
}
