package androidx.fragment.app;

/**
 * The app's own page holder (not part of androidx; the code names it so): e holds the player
 * page, f the notes page, g the quotes page.
 */
public class e0_2 {
    public Object e, f, g;

    public e0_2(int id) {
    }
}
