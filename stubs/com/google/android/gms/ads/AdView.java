// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Only the members the launcher calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

// Banner slot: shows nothing.
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
