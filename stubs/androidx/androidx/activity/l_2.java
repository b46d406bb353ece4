/* Stand-in for androidx.activity (an AAR): a holder of one pending callback (c), as the minified app names it. */
package androidx.activity;

public class l_2 {
    public Runnable c;
}
