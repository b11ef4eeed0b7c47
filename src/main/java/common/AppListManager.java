/*
 * Keeps the installed-app list and a lookup map by component key in step. setApps replaces both
 * together, findApp reads the map, and reload rescans through AppLoader, which calls setApps
 * again.
 */
package common;

import com.alvaria.visionarylauncher4.Launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apps.AppInfo;

/** The installed apps as last loaded, as a list and by component key ("activity##package"). */
public class AppListManager {
    public final Launcher launcher;
    public List<AppInfo> apps = new ArrayList<>();
    public final Map<String, AppInfo> appMap = new HashMap<>();

    public AppListManager(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setApps(List<AppInfo> list) {
        // Kept as given, not copied.
        apps = list;
        appMap.clear();
        for (AppInfo app : list) {
            // A key seen twice, such as one component in two profiles, keeps the later entry.
            appMap.put(app.getComponentKey(), app);
        }
    }

    public AppInfo findApp(String activityName, String packageName) {
        // Builds the key in the same form as getComponentKey; returns null when no app matches.
        return appMap.get(activityName + "##" + packageName);
    }

    // Scans the installed apps again and refreshes the drawer.
    public void reload() {
        AppLoader.with(launcher).load();
    }
}
