/*
 * A LinearLayout, horizontal by default, that holds a back button followed by a forward button;
 * the constructor stores the given listener in a public field and adds both buttons in that order.
 */
package com.velvovik.adapters.exchange.rendering.views.browser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import browsercontrols.BrowserControlsListener;
import com.velvovik.adapters.exchange.R;

/** The in-app browser's bar: back and forward buttons, whose look follows the history that the listener tells. */
public class BrowserControlsBar extends LinearLayout {
    public BrowserControlsListener listener;
    public View backButton;
    public View forwardButton;

    public BrowserControlsBar(Context context, BrowserControlsListener listener) {
        super(context);
        this.listener = listener;
        backButton = new ImageView(context);
        // Both buttons start with their inactive drawable, which is set as the view background
        // rather than as the image source.
        backButton.setBackgroundResource(R.drawable.casdsp_ic_back_inactive);
        forwardButton = new ImageView(context);
        forwardButton.setBackgroundResource(R.drawable.casdsp_ic_forth_inactive);
        addView(backButton);
        addView(forwardButton);
    }
}
