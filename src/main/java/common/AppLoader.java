/*
 * Scans the installed apps and pushes the result to each holder in turn: the list manager, the app
 * cache, the launcher's static list, then the dock. Each call builds a new loader, and nothing is
 * kept between calls.
 */
package common;

import android.content.Context;

import com.alvaria.visionarylauncher4.Launcher;

import java.util.List;

import apps.AppInfo;
import apps.AppScanner;
import database.AppCache;

/**
 * Loads the installed apps (on the calling thread) into the app list manager, the cached app rows
 * that the dock reads, Launcher.appList and the drawer once it exists.
 */
public class AppLoader {
    public final Context context;

    public AppLoader(Context context) {
        this.context = context;
    }

    public static AppLoader with(Context context) {
        return new AppLoader(context);
    }

    public void load() {
        // The scan and all the writes run on the calling thread, so a caller on the main thread
        // waits for the whole scan.
        List<AppInfo> apps = new AppScanner().scan(context, Preferences.getSettings());
        Preferences.getAppListManager().setApps(apps);
        AppCache.instance.saveInstalledApps(apps);
        // A separate list: syncInstalledApps refills Launcher.appList from the manager's list.
        Launcher.appList.clear();
        Launcher.appList.addAll(apps);
        if (Launcher.instance.homeDock != null) {
            // The dock is skipped until it has been built.
            Launcher.instance.homeDock.showApps(apps);
        }
    }
}
