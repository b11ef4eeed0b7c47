/*
 * Declares callbacks for applying a font, setting text, resetting and refreshing, on top of the
 * font-target and widget-card contracts.
 */
package app.font;

import android.graphics.Typeface;

import cards.WidgetCard;

public interface FontCallback extends FontTarget, WidgetCard {
    void applyFont(String colorHex, int size, Typeface typeface);

    void setText(String text);

    void onReset();

    void onRefresh();
}
