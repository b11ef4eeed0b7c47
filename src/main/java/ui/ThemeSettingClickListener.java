/*
 * Builds the theme-colour dialog afresh on each click: a dark overlay holding a title and rows of
 * swatches, one per AppUtils.ACCENT_COLORS entry, shown through AppUtils.showDialog. Each swatch's
 * listener passes its hex string to choose(). choose() writes that string to all six accent
 * settings, closes the popup and asks the launcher to recreate itself, so every part is rebuilt
 * with the new accent.
 */
package ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import common.AppUtils;
import common.Preferences;
import common.Settings;

/**
 * The edit-mode "Theme color" button: a dialog of AppUtils' accent colours. A chosen colour becomes
 * every part's accent and the launcher is recreated with it; a tap outside closes the dialog.
 */
public class ThemeSettingClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public ThemeSettingClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        // Swatch size and margins are multiples of the launcher's unit size, so the dialog scales
        // with it.
        int unit = launcher.unitSize;
        RelativeLayout overlay = new RelativeLayout(launcher);
        overlay.setBackgroundColor(Color.parseColor("#D9000000"));
        overlay.setGravity(Gravity.CENTER);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.closePopup();
            }
        });

        LinearLayout colors = new LinearLayout(launcher);
        colors.setOrientation(LinearLayout.VERTICAL);
        colors.setGravity(Gravity.CENTER_HORIZONTAL);
        overlay.addView(colors);
        TextView title = new TextView(launcher);
        title.setText(launcher.getString(R.string.themeColor));
        AppUtils.styleText(title, 18, launcher.fontSize, launcher.accentColor, launcher.fontTypeface, 1);
        title.setPadding(0, 0, 0, unit);
        colors.addView(title);

        // Five swatches a row.
        LinearLayout row = null;
        for (int i = 0; i < AppUtils.ACCENT_COLORS.length; i++) {
            // Indexes 0, 5, 10 and so on start a new row, so row is set before the first swatch is
            // added. With 12 colours, for example, the rows would hold 5, 5 and 2.
            if (i % 5 == 0) {
                row = new LinearLayout(launcher);
                colors.addView(row);
            }
            // The colour is copied into a final local so that each anonymous listener keeps its
            // own colour.
            final String color = AppUtils.ACCENT_COLORS[i];
            View swatch = new View(launcher);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8 * unit, 8 * unit);
            params.setMargins(unit, unit, unit, unit);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(Color.parseColor("#" + color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choose(color);
                }
            });
            row.addView(swatch);
        }
        AppUtils.showDialog(overlay, "THEME_COLOR");
    }

    public void choose(String color) {
        Settings settings = Preferences.getSettings();
        settings.setHomeAccentColor(color);
        settings.setDockAccentColor(color);
        settings.setMusicAccentColor(color);
        settings.setNotesAccentColor(color);
        settings.setQuotesAccentColor(color);
        settings.setWidgetAccentColor(color);
        // The dialog is closed first; recreateLater then rebuilds the launcher, which reads the
        // accent settings just written.
        AppUtils.closePopup();
        launcher.recreateLater();
    }
}
