package ui;

import android.util.Log;

import com.alvaria.visionarylauncher4.Launcher;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// MobileAds initialisation callback; loading is started by Launcher itself.
public class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener(Launcher launcher) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("Checkads", "Ads initialized");
    }
}
