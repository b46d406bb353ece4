/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import android.view.View;
import android.widget.FrameLayout;
import sg.bigo.ads.BigoAdSdk;

/** A banner of the first size the request accepts (dp). */
public class BannerAd extends Ad implements View.OnAttachStateChangeListener {
    private View view;

    BannerAd(AdRequest request) { super(request); }

    public View adView() {
        if (view == null) {
            view = new FrameLayout(BigoAdSdk.getContext());
            view.addOnAttachStateChangeListener(this);
        }
        return view;
    }

    public int getWidth() { return request.sizes[0].width; }
    public int getHeight() { return request.sizes[0].height; }
    @Override public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdImpression(); }
    @Override public void onViewDetachedFromWindow(View v) {}
}
