// Stand-in for androidx.lifecycle.ViewModelProvider.Factory (an AAR, not on a class path here).
package androidx.lifecycle;

public interface a0_2 {
    X_2 c(Class modelClass);
}
