package L5;

import android.os.Bundle;

/** Receives analytics events: parameters, then the event name. */
public interface b_2 {
    void v(Bundle parameters, String name);
}
