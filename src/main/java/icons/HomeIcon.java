/*
 * Home-screen items are reached through this contract, so callers can configure, refresh and
 * restyle app icons and folders without knowing which kind they hold.
 */
package icons;

import android.graphics.Typeface;

import java.util.ArrayList;

import apps.AppInfo;

/** An icon placed on the home screen: an app ("ICON") or a folder of apps ("FOLDER"). */
public interface HomeIcon {
    String getIconType();

    int getIconNum();

    // "activity##package" of the configured app.
    String getActivityPackageName();

    void setConfiguredApp(AppInfo app);

    ArrayList<AppInfo> getFolderList();

    void refreshFolder();

    void applyFont(String colorHex, int size, Typeface typeface);
}
