/*
 * init copies the theme package from the settings and sets customThemeApplied when it differs from
 * the launcher's own package name.
 */
package common;

import com.alvaria.visionarylauncher4.Launcher;

/** The applied theme: its package, and whether it is another package than the launcher's own. */
public class ThemeState {
    public static boolean customThemeApplied;
    public static String themePackage;

    public static void init() {
        themePackage = Preferences.getSettings().getThemePackage();
        customThemeApplied = !themePackage.equals(Launcher.instance.packageName);
    }
}
