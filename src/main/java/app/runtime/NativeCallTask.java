/*
 * Runnable that carries two long values and, when run, passes them in order to N_2.MJcct7gJ; it
 * keeps no other state.
 */
package app.runtime;

import internal.J.N_2;

public final class NativeCallTask implements Runnable {
    public final long firstArg;
    public final long secondArg;

    public NativeCallTask(long first, long second) {
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void run() {
        N_2.MJcct7gJ(this.firstArg, this.secondArg);
    }
}
