package ui;

import android.graphics.Color;
import android.widget.ImageView;

public class ColorFilters {
    /** Tints the image with prefix + hex, e.g. "#" + "00BCD4". */
    public static void apply(StringBuilder prefix, String hex, ImageView view) {
        view.setColorFilter(Color.parseColor(prefix.append(hex).toString()));
    }
}
