/*
 * Lets callers restyle any label through one call, whatever its view class.
 */
package labels;

import android.graphics.Typeface;

/** A view that takes the app's font colour, size and typeface. */
public interface FontAwareLabel {
    void applyFont(String colorHex, int size, Typeface typeface);
}
