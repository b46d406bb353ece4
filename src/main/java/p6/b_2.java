package p6;

import com.google.protobuf.G0_2;

/**
 * The receiving side of a Firestore server stream: e takes the first response, f the later ones.
 * The in-memory store has no server, so nothing arrives on its own.
 */
public class b_2 {
    public void e(G0_2 message) {
    }

    public void f(G0_2 message) {
    }
}
