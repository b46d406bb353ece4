/*
 * Holds one caption cue in seventeen final fields that only the constructor sets, so a cue cannot
 * change after it is built.
 */
package y0;

import android.graphics.Bitmap;
import android.text.Layout;

/** A caption cue: its text or bitmap, alignments, position, line, size, window colour and text size. The static strings are its Bundle keys. */
public class b_2 {
    /**
     * The keys run "0" to "8" for r to z, then "9" for A and "a" to "i" for B to J. All nineteen
     * differ, so no entry in a cue's Bundle overwrites another.
     */
    public static final String r = "0", s = "1", t = "2", u = "3", v = "4", w = "5", x = "6", y = "7", z = "8",
            A = "9", B = "a", C = "b", D = "c", E = "d", F = "e", G = "f", H = "g", I = "h", J = "i";

    public final CharSequence a;
    public final Layout.Alignment b;
    public final Layout.Alignment c;
    public final Bitmap d;
    public final float e;
    public final int f;
    public final int g;
    public final float h;
    public final int i;
    public final float j;
    public final float k;
    public final boolean l;
    public final int m;
    public final int n;
    public final float o;
    public final int p;
    public final float q;

    /**
     * The parameters are not in field order. n and o come right after i and before j and k, so a
     * caller who passes values in field order puts them in the wrong fields.
     */
    public b_2(CharSequence a, Layout.Alignment b, Layout.Alignment c, Bitmap d, float e, int f, int g, float h, int i,
               int n, float o, float j, float k, boolean l, int m, int p, float q) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.n = n;
        this.o = o;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.p = p;
        this.q = q;
    }
}
