package com.velvovik.adapters.exchange.rendering.views.browser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import browsercontrols.BrowserControlsListener;
import com.velvovik.adapters.exchange.R;

/** The in-app browser's bar: back (c) and forward (d) buttons, whose look follows the history that j tells. */
public class b_2 extends LinearLayout {
    public BrowserControlsListener j;
    public View c;
    public View d;

    public b_2(Context context, BrowserControlsListener listener) {
        super(context);
        j = listener;
        c = new ImageView(context);
        c.setBackgroundResource(R.drawable.casdsp_ic_back_inactive);
        d = new ImageView(context);
        d.setBackgroundResource(R.drawable.casdsp_ic_forth_inactive);
        addView(c);
        addView(d);
    }
}
