/*
 * Two hooks, one per key, each reporting whether the screen used it.
 */
package common;

/** A screen that gets the first chance at the Back and Home keys. */
public interface BackHandlingScreen {
    // true when the screen used the key itself
    boolean consumeBack();

    /**
     * The same true-when-used rule, applied to the Home key.
     */
    boolean consumeHome();
}
