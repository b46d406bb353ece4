// Stand-in for AndroidX Fragment's renamed transition effect (an AAR that is not served here): o tells a pop.
package androidx.fragment.app;

public class o_2 {
    public boolean o;
}
