/*
 * Holds one launcher entry's identity and its home placement data. The short constructor makes a
 * plain icon, and getComponentKey joins activity and package into the lookup key.
 */
package apps;

import java.util.ArrayList;

/** An installed app, a home icon ("ICON") or a home folder ("FOLDER") with its apps. */
public class AppInfo {
    public int iconNum;
    public String appName;
    public String packageName;
    public String activityName;
    public String type;
    public String folderName;
    public ArrayList<AppInfo> folderList;

    public AppInfo(int iconNum, String appName, String packageName, String activityName, String type,
                   String folderName, ArrayList<AppInfo> folderList) {
        this.iconNum = iconNum;
        this.appName = appName;
        this.packageName = packageName;
        this.activityName = activityName;
        this.type = type;
        this.folderName = folderName;
        this.folderList = folderList;
    }

    public AppInfo(String appName, String packageName, String activityName) {
        // A plain app gets icon number 0, type "ICON", an empty folder name and no folder list.
        this(0, appName, packageName, activityName, "ICON", "", null);
    }

    // "activity##package", the key of the app map, the locked apps and the cached app rows.
    public String getComponentKey() {
        // Activity comes first: activity "a.Main" in package "a" gives "a.Main##a". The same
        // component in two profiles yields the same key.
        return activityName + "##" + packageName;
    }
}
