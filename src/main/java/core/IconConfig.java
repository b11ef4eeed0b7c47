/*
 * Plain holder with no logic; AppIconView in mode 1 reads x and y as its width and height, offsetX
 * and offsetY as translation, and layoutRules.
 */
package core;

import android.graphics.Typeface;

/** Size, colour and style of an icon (dock icons, shape renderers). */
public class IconConfig {
    public int x, y, size, width, height, radius, innerRadius, fontSize, offsetX, offsetY, alpha;
    // Icon colour, six hex digits without '#'.
    public String colorHex;
    public Typeface typeface;
    public String themeName;
    public boolean shadow, visibleA, visibleB;
    // RelativeLayout rules for a dock icon's layout params.
    public int[] layoutRules;
}
