package app.font;

import android.graphics.Typeface;

/**
 * Receives font, text, reset and refresh notifications for a view.
 */
public interface FontCallback {
    void onFontChanged(String fontName, int gravity, Typeface typeface);

    void setText(String text);

    void onReset();

    void onRefresh();
}
