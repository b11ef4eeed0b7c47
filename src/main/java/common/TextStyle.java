/*
 * Mutable font and size that icon views read when they draw labels.
 */
package common;

import android.graphics.Typeface;

/** Font and text size of a list of labels. */
public class TextStyle {
    public Typeface typeface;
    public int textSize;
}
