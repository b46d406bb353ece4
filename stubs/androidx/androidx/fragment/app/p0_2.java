// Stand-in for AndroidX Fragment's renamed transition holder (an AAR that is not served here): the framework transition impl.
package androidx.fragment.app;

public class p0_2 {
    public static final u0_2 a = new u0_2();
}
