/*
 * Builds the weather page as a titled settings-style page filled with text rows. The first row
 * shows the current temperature and summary as the settings hold them. Four more rows follow, one
 * per coming day, each with its high and low passed through formatTemp and then "°" and the
 * settings' unit string.
 */
package app.page;

import android.view.View;
import android.widget.LinearLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import common.AppUtils;
import common.Preferences;
import common.Settings;
import settings.SettingsScreen;

/** The "WEATHER" page: the forecast stored in the settings, in the chosen unit. */
public class WeatherPage {
    public View create() {
        Launcher launcher = Launcher.instance;
        Settings settings = Preferences.getSettings();
        LinearLayout list = new LinearLayout(launcher);
        View page = SettingsScreen.createPage(launcher.getString(R.string.weather_title), list);
        SettingsScreen.addRow(list, settings.getCurrentTemp() + "   " + settings.getSummary());
        // Day 1 to 4 pair with getDayName(1) to getDayName(4), that is tomorrow to four days
        // ahead. In Fahrenheit, a high of 20 and a low of 12 show as "68 - 54°" plus the unit,
        // because 12 * 9 / 5 + 32 = 53.6 rounds to 54.
        int[] highs = {settings.getDay1High(), settings.getDay2High(), settings.getDay3High(), settings.getDay4High()};
        int[] lows = {settings.getDay1Low(), settings.getDay2Low(), settings.getDay3Low(), settings.getDay4Low()};
        for (int i = 0; i < 4; i++) {
            SettingsScreen.addRow(list, AppUtils.getDayName(i + 1) + "   " + AppUtils.formatTemp(highs[i]) + " - "
                    + AppUtils.formatTemp(lows[i]) + "°" + settings.getUnit());
        }
        return page;
    }
}
