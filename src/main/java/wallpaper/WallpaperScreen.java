/*
 * Builds the wallpaper settings page and applies the chosen colour. createView makes one
 * full-width swatch per COLORS entry inside a SettingsScreen page and ticks the stored index. A
 * click stores the wallpaper kind and the index, repaints mainBackLayer through applyWallpaper,
 * then swaps the page for a freshly built one so that the tick moves.
 */
package wallpaper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import common.AppUtils;
import common.Preferences;
import common.Settings;
import settings.SettingsScreen;

/**
 * The "WALLPAPER" screen: plain colour wallpapers for the launcher's background. Index 0 is the
 * default wallpaper ("defaultWall"); the choice is stored as pref_key__background and the colour
 * index.
 */
public class WallpaperScreen {
    public static final String[] COLORS = {"000000", "263238", "1A237E", "004D40", "3E2723", "4A148C", "880E4F"};
    /**
     * Holds the page built last. It is assigned before any swatch exists, so a click listener
     * always has a page to replace.
     */
    public View view;

    public View createView() {
        Launcher launcher = Launcher.instance;
        Settings settings = Preferences.getSettings();
        int unit = launcher.unitSize;
        LinearLayout list = new LinearLayout(launcher);
        view = SettingsScreen.createPage(launcher.getString(R.string.wallpaper), list);
        for (int i = 0; i < COLORS.length; i++) {
            // A final copy of i for the listener. Index 0 stores "defaultWall" and every other
            // index stores "colorWall".
            final int index = i;
            TextView swatch = new TextView(launcher);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6 * unit);
            params.setMargins(2 * unit, unit, 2 * unit, 0);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(Color.parseColor("#" + COLORS[i]));
            // The chosen wallpaper carries a tick in the accent colour.
            if (i == settings.getWallpaperColorIndex()) {
                swatch.setText("\u2713");
                swatch.setGravity(Gravity.CENTER);
                AppUtils.styleText(swatch, 20, launcher.fontSize, launcher.accentColor, launcher.fontTypeface, 1);
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settings.setWallpaper(index == 0 ? "defaultWall" : "colorWall");
                    settings.putInt(R.string.pref_key__wallpaper_color_index, index);
                    applyWallpaper();
                    // Java evaluates the arguments left to right, so replacePage receives the old
                    // view before createView reassigns the field to the new page.
                    SettingsScreen.replacePage(view, createView());
                }
            });
            list.addView(swatch);
        }
        return view;
    }

    // Paints the stored wallpaper colour behind the launcher's pages.
    public static void applyWallpaper() {
        // Reads the stored index on every call rather than taking it as an argument, so it paints
        // whatever colour was saved last.
        Launcher.instance.mainBackLayer.setBackgroundColor(Color.parseColor("#" + COLORS[Preferences.getSettings().getWallpaperColorIndex()]));
    }
}
