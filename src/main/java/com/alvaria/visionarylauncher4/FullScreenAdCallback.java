/*
 * Reacts to a dismissed full-screen interstitial by clearing the launcher's held ad and requesting
 * a fresh one, so the dismissed ad is not kept.
 */
package com.alvaria.visionarylauncher4;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Set on each loaded interstitial. A dismissed ad is used up: the held ad is dropped and the next
 * one is loaded.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {
    public FullScreenAdCallback(InterstitialAdLoadCallback loadCallback) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before the reload, so the held ad stays null until a new one arrives.
        Launcher.instance.interstitialAd = null;
        Launcher.instance.loadInterstitialAd();
    }
}
