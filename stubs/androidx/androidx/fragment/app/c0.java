/* Stand-in for androidx.fragment (an AAR): a listener type with no abstract method, as the app implements it. */
package androidx.fragment.app;

public interface c0 {
}
