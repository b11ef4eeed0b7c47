package com.google.android.gms.internal.ads;

/** The app's own helper (the code names it so; not part of the ads library): a * b / c + d. */
public class a_2 {
    public static int a(int a, int b, int c, int d) {
        return a * b / c + d;
    }
}
