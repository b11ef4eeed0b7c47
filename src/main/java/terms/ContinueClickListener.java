package terms;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

import common.AppUtils;
import common.Preferences;

// Stores the consent, closes the terms dialog and gives the system bars back their home colours.
public class ContinueClickListener implements View.OnClickListener {
    public ContinueClickListener(TermsScreen screen) {
    }

    @Override
    public void onClick(View v) {
        Preferences.getSettings().setTermsPending(false);
        AppUtils.closePopup();
        Launcher.instance.activeScreen = null;
        AppUtils.restoreSystemBars();
    }
}
