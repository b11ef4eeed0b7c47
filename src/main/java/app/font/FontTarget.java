/*
 * Adds a hex colour setter and a reset hook to FontAwareLabel.
 */
package app.font;

import labels.FontAwareLabel;

/** A view that takes the accent colour and the font from the widget registry. */
public interface FontTarget extends FontAwareLabel {
    void setText(String colorHex);

    void onReset();
}
