/*
 * Runnable that applies one long value to a target picked by kind. Kind 0 passes them to ui.a,
 * kind 1 passes the value and a list to N_2.Ml5G_GLY, and any other kind passes them to Va.u.
 */
package app.tasks2;

import com.ironsource.Va;
import com.ogury.ad.internal.ui;

import internal.J.N_2;

import java.util.ArrayList;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public RunnableTask(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * This list constructor always builds a kind 1 task.
     */
    public RunnableTask(ArrayList list, long value) {
        this.kind = 1;
        this.value = value;
        this.target = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ui.a((ui) this.target, this.value);
                return;
            case 1:
                N_2.Ml5G_GLY(this.value, (ArrayList) this.target);
                return;
            default:
                Va.u((Va) this.target, this.value);
                return;
        }
    }
}
