/*
 * Two argument-free hooks; each card decides what reset and refresh do.
 */
package cards;

/** A card whose content is reset and re-read from the settings on a new day. */
public interface WidgetCard {
    void onReset();

    void onRefresh();
}
