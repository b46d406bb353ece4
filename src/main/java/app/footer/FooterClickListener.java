package app.footer;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

public final class FooterClickListener implements View.OnClickListener {
    public final int mode;
    public final FooterFragment fragment;

    public FooterClickListener(FooterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 sends the click to goBack; every other value, including negatives, sends it to goForward.
        switch (mode) {
            case 0:
                FooterFragment.goBack(fragment, v);
                break;
            default:
                FooterFragment.goForward(fragment, v);
                break;
        }
    }
}
