// Stand-in for Vungle's MediaView (Vungle SDK): the native ad's media, a plain View.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
