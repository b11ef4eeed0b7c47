package strings;

import java.util.HashSet;

import apps.AppInfo;
import common.Preferences;

/** Recent-app entries "label##package##activity//" (see Launcher.syncInstalledApps). */
public class RecentAppsHelper {
    public static final int MAX_RECENT_APPS = 8;

    /**
     * Fills the recent list up to MAX_RECENT_APPS with saved apps (keys "activity##package") that
     * it does not hold yet and that are still in the app map, so a removed app is not added back.
     */
    public static void appendMissing(HashSet<String> keptKeys, StringBuilder builder, HashSet<String> savedApps) {
        for (String key : savedApps) {
            if (keptKeys.size() >= MAX_RECENT_APPS) {
                return;
            }
            AppInfo app = Preferences.getAppListManager().appMap.get(key);
            if (app != null && keptKeys.add(key)) {
                builder.append(app.appName).append("##").append(app.packageName).append("##")
                        .append(app.activityName).append("//");
            }
        }
    }
}
