package terms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

// Opens the privacy policy page in the browser.
public class PrivacyClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public PrivacyClickListener(TermsScreen screen, Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launcher.getString(R.string.privacy_url))));
    }
}
