package android.support.v4.media;

/** The app's own helper (the code names it so): a StringBuilder started with a colour prefix. */
public class b_2 {
    public static StringBuilder a(String prefix) {
        return new StringBuilder(prefix);
    }
}
