/*
 * A ViewPager with no changes of its own; the two-argument constructor is the one layout inflation
 * calls.
 */
package com.alvaria.visionarylauncher4.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The launcher's page pager (activity_launcher's R.id.pager). */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
