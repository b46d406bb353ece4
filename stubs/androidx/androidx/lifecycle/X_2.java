// Stand-in for androidx.lifecycle.ViewModel (an AAR, not on a class path here).
package androidx.lifecycle;

public abstract class X_2 {
}
