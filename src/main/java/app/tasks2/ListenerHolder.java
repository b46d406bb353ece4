/*
 * Wraps a single wa_2 listener in an object implementing c0 and holds nothing else.
 */
package app.tasks2;

import androidx.fragment.app.c0;

import com.ogury.ad.internal.wa_2;

public final class ListenerHolder implements c0 {
    public final wa_2 listener;

    public ListenerHolder(wa_2 listener) {
        this.listener = listener;
    }
}
