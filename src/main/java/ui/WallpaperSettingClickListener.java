/*
 * Each click builds a fresh WallpaperScreen view and opens it through AppUtils.openPage as the
 * page keyed "WALLPAPER".
 */
package ui;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

import common.AppUtils;
import wallpaper.WallpaperScreen;

// The edit-mode "Wallpaper" button opens the wallpaper screen.
public class WallpaperSettingClickListener implements View.OnClickListener {
    public WallpaperSettingClickListener(Launcher launcher) {
    }

    @Override
    public void onClick(View v) {
        AppUtils.openPage(new WallpaperScreen().createView(), "WALLPAPER");
    }
}
