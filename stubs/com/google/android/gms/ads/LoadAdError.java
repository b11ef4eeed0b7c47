// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Only the members the launcher calls.
package com.google.android.gms.ads;

// Never produced: a load always succeeds.
public class LoadAdError {
}
