/*
 * Verifies how RunnableTask passes a target and a long value to a static SDK call, with that
 * call's class mocked for the length of one run. Kinds 0 and 5 of the three-argument constructor
 * reach different callees. The list constructor passes the value first and the list second.
 */
package app.tasks2;

import static org.mockito.Mockito.mockStatic;

import com.ironsource.Va;
import com.ogury.ad.internal.ui;

import internal.J.N_2;

import org.junit.Test;
import org.mockito.MockedStatic;

import java.util.ArrayList;

/** Each kind forwards the target and value to its SDK call. */
public class RunnableTaskTest {
    @Test
    public void kind0ForwardsToOgury() {
        ui target = new ui();
        try (MockedStatic<ui> sdk = mockStatic(ui.class)) {
            new RunnableTask(target, 7L, 0).run();
            sdk.verify(() -> ui.a(target, 7L));
        }
    }

    @Test
    public void listConstructorForwardsToChromium() {
        ArrayList<String> list = new ArrayList<>();
        try (MockedStatic<N_2> jni = mockStatic(N_2.class)) {
            new RunnableTask(list, 9L).run();
            jni.verify(() -> N_2.Ml5G_GLY(9L, list));
        }
    }

    @Test
    public void otherKindsForwardToIronSource() {
        Va target = new Va();
        try (MockedStatic<Va> sdk = mockStatic(Va.class)) {
            // Kind 5 reaches Va.u with the same order, target then value.
            new RunnableTask(target, 3L, 5).run();
            sdk.verify(() -> Va.u(target, 3L));
        }
    }
}
