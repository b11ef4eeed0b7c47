/*
 * Plain holder for one quote's author and text, both public and mutable.
 */
package quotes;

/** One row of TAB_QUOTES. */
public class Quote {
    public String author;
    public String text;
}
