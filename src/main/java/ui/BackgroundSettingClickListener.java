package ui;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

// A tap on the edit-mode layer outside its buttons leaves edit mode.
public class BackgroundSettingClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public BackgroundSettingClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.exitEditMode();
    }
}
