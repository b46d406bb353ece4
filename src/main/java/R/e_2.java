package R;

import android.view.View;

/** An accessibility command run on a view; true when it acted. */
public interface e_2 {
    boolean o(View view);
}
