/* Stand-in for androidx.lifecycle (an AAR): the lifecycle owner type the app passes through. */
package androidx.lifecycle;

public interface p_2 {
}
