// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Only the members the launcher calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    // Reports completion at once.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Synchronous here; the real SDK answers later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
