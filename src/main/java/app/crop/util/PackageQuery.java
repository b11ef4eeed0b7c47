/*
 * Wraps the held Context's PackageManager to look up application info, labels and package info,
 * and to tell whether the current Binder caller is an instant app. Each lookup goes straight to
 * PackageManager with no caching, and NameNotFoundException reaches the caller.
 */
package app.crop.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import androidx.core.os.BuildCompat;

/**
 * An implementation of an object used to retrieve environment specific information while
 * executing in certain flows on {@link PackageManager}
 */
public class PackageQuery{

    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The label is resolved from application info fetched with flags 0.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }


    /**
     * When the calling uid is this process's own, it uses the cached CropUtils check. Otherwise,
     * from O onward, it maps the uid to a package name and asks PackageManager. An unknown uid,
     * with a null name, or an older release gives false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == Process.myUid()) {
            return CropUtils.isInstantApp(context);
        } else if (BuildCompat.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
