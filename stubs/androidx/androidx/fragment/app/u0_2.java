// Stand-in for AndroidX Fragment's renamed transition impl (an AAR that is not served here): a plain type.
package androidx.fragment.app;

public class u0_2 {
}
