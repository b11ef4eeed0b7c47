/*
 * Builds the launcher's sorted app list from the system. From Android O it walks every user
 * profile through LauncherApps. Before that it asks the package manager for the MAIN/LAUNCHER
 * activities of the current user. Both paths make an AppInfo from each activity's label, package
 * and class name, and scan sorts the result with the shared name comparator.
 */
package apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AppUtils;
import common.Settings;

/** Reads the launchable activities from the system, the same way Launcher.onResume counts them. */
public class AppScanner {
    public List<AppInfo> scan(Context context, Settings settings) {
        List<AppInfo> apps = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Every profile is walked, so an app in another profile appears as a separate entry
            // with the same component key as its copy in the main profile.
            for (UserHandle profile : launcherApps.getProfiles()) {
                // A null package name asks for the activities of all packages in that profile.
                for (LauncherActivityInfo info : launcherApps.getActivityList(null, profile)) {
                    apps.add(new AppInfo(info.getLabel().toString(), info.getComponentName().getPackageName(), info.getName()));
                }
            }
        } else {
            apps.addAll(queryLaunchable(context.getPackageManager()));
        }
        // Sorted by label ignoring case, as appComparator compares.
        Collections.sort(apps, AppUtils.appComparator);
        return apps;
    }

    // The MAIN/LAUNCHER activities as the package manager lists them (unsorted).
    public static List<AppInfo> queryLaunchable(PackageManager pm) {
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            apps.add(new AppInfo(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }
}
