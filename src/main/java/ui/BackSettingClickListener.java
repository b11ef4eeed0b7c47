package ui;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

import common.AppUtils;
import settings.SettingsScreen;

// The edit-mode button labelled "Settings": leaves edit mode and opens the settings screen.
public class BackSettingClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public BackSettingClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.exitEditMode();
        AppUtils.openPage(new SettingsScreen().createView(), "SETTING");
    }
}
