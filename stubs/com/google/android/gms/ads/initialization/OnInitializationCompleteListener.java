// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Only the members the launcher calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
