/*
 * Applies a theme overlay to a view's context. It reads one attribute and, when that names a style
 * the context does not already carry, wraps the context in a ContextThemeWrapper built from it.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.alvaria.visionarylauncher4.R;

public class ThemeOverlays {
    /**
     * Wraps context in the theme overlay named by materialThemeOverlay (from attrs, the style in
     * defStyleAttr or defStyleRes). Without one, or when context already carries it, returns
     * context itself.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Lookup follows the styled-attribute order: attrs first, then the style in defStyleAttr,
        // then defStyleRes, then the context's theme.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.materialThemeOverlay}, defStyleAttr, defStyleRes);
        int overlay = a.getResourceId(0, 0);
        // Recycled before either return, so the TypedArray is released on both paths.
        a.recycle();
        // Comparing the wrapper's theme id stops a context that already carries this overlay from
        // being wrapped a second time.
        if (overlay == 0 || (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlay)) {
            return context;
        }
        return new ContextThemeWrapper(context, overlay);
    }
}
