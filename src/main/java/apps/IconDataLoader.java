/*
 * Caches app icons in a static map keyed by component key. getIcon reads the package manager only
 * on a miss. load empties the whole map, so later calls read every icon afresh.
 */
package apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alvaria.visionarylauncher4.Launcher;

import java.util.HashMap;

import common.Settings;

/** The app icon drawables, loaded once per component and dropped by load() to be read again. */
public class IconDataLoader {
    /**
     * Static, so every caller shares one cache; it has no size bound and grows with each distinct
     * component drawn.
     */
    public static final HashMap<String, Drawable> icons = new HashMap<>();

    public static Drawable getIcon(Context context, AppInfo app) {
        Drawable icon = icons.get(app.getComponentKey());
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                icon = pm.getActivityIcon(new ComponentName(app.packageName, app.activityName));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component gets the default activity icon, and that default is cached
                // too, so it stays until load clears the map.
                icon = pm.getDefaultActivityIcon();
            }
            icons.put(app.getComponentKey(), icon);
        }
        return icon;
    }

    // Called after the icon settings were reset: icons are read again when next drawn.
    public void load(Launcher launcher, Settings settings) {
        icons.clear();
    }
}
