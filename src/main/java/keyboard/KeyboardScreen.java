/*
 * Builds a settings page with one row for the note-field keyboard. The row's button shows on or
 * off. Tapping it stores the opposite value in Settings and then calls Launcher.resetSettings.
 */
package keyboard;

import android.view.View;
import android.widget.LinearLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import common.Preferences;
import common.Settings;
import settings.SettingsScreen;

// The "APPLY_KEYBOARD" screen: turns the app's own keyboard for the note fields on or off; the launcher restarts.
public class KeyboardScreen {
    public View createView() {
        Launcher launcher = Launcher.instance;
        Settings settings = Preferences.getSettings();
        LinearLayout list = new LinearLayout(launcher);
        View page = SettingsScreen.createPage(launcher.getString(R.string.screen_keyboard), list);
        // Read once, when the page is built. The listener writes !enabled from this captured
        // value, so a second tap before the page is rebuilt writes the same value again instead of
        // toggling back.
        boolean enabled = settings.isCustomKeyboardEnabled();
        SettingsScreen.addButton(SettingsScreen.addRow(list, launcher.getString(R.string.screen_custom_keyboard)),
                launcher.getString(enabled ? R.string.screen_on : R.string.screen_off), enabled, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settings.setCustomKeyboardEnabled(!enabled);
                        launcher.resetSettings();
                    }
                });
        return page;
    }
}
