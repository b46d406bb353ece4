// Stand-in for AndroidX Fragment's renamed animation effect (an AAR that is not served here): c.a is the operation it belongs to.
package androidx.fragment.app;

public class d_2 {
    public final Info c;

    public d_2(A0_2 operation) {
        this.c = new Info(operation);
        operation.effects.add(this);
    }

    public static class Info {
        public final A0_2 a;

        Info(A0_2 operation) {
            this.a = operation;
        }
    }
}
