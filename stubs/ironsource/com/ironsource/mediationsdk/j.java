/* Stand-in for the IronSource (LevelPlay) SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.v3;

public class j {
    public static void b(o_2 banner, View view, ISBannerSize size, Context context, FrameLayout.LayoutParams params, v3 listener) {
    }
}
