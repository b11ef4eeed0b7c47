package titles;

import android.graphics.Typeface;

/** A title view that takes the app's font colour, size and typeface. */
public interface FontAwareTitle {
    void applyFont(String colorHex, int size, Typeface typeface);
}
