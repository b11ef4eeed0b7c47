/*
 * Three untyped slots, each null until something assigns a page.
 */
package common;

/** The app's own page holder: the player, notes and quotes pages. */
public class PageViews {
    public Object playerPage, notesPage, quotesPage;
}
