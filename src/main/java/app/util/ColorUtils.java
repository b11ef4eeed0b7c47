/*
 * Colour helpers for views. One resolves a colour attribute from the view's theme and throws when
 * it is missing; the other blends an overlay colour onto a background at a given strength.
 */
package app.util;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ColorUtils {
    /** The colour the view's theme gives attrRes; throws if the theme does not set it. */
    public static int getColor(View view, int attrRes) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attrRes, value, true)) {
            throw new IllegalArgumentException(view.getClass().getSimpleName() + " needs theme attribute "
                    + view.getResources().getResourceName(attrRes));
        }
        // A nonzero resourceId means the attribute points at a colour resource, which is read
        // through ContextCompat. Otherwise the colour is the literal value in data.
        return value.resourceId != 0 ? ContextCompat.getColor(view.getContext(), value.resourceId) : value.data;
    }

    /** overlay at alpha (times its own alpha) composited over background. */
    public static int layer(int background, int overlay, float alpha) {
        // An opaque overlay at alpha 0.5 gets alpha round(127.5) = 128 before compositing.
        int a = Math.round(Color.alpha(overlay) * alpha);
        return androidx.core.graphics.ColorUtils.compositeColors(
                androidx.core.graphics.ColorUtils.setAlphaComponent(overlay, a), background);
    }
}
