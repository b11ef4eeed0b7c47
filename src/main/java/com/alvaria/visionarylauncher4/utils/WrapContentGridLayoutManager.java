/*
 * A GridLayoutManager that forces auto-measure on, so a wrap_content RecyclerView measures all its
 * children.
 */
package com.alvaria.visionarylauncher4.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose wrap_content RecyclerView takes the height of all its rows (auto-measure), so it
 * can sit inside another list, as the drawer's sections do.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning true lets the RecyclerView lay out its children while measuring instead of filling
     * the space it is given.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
