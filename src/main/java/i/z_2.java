package i;

import android.app.Dialog;
import android.content.Context;

/** The app's dialog base (named by its original build): a Dialog with a theme. */
public class z_2 extends Dialog {
    public z_2(Context context, int theme) {
        super(context, theme);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
