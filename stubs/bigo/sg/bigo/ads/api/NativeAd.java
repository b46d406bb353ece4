/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import sg.bigo.ads.BigoAdSdk;

/** Assets made from the slot id; a slot id starting with "warn" carries a warning, any other none (null). */
public class NativeAd extends Ad {
    public enum CreativeType { IMAGE, VIDEO }

    /** The last registration: container, media, icon, AdChoices. */
    public View[] registered;

    NativeAd(AdRequest request) { super(request); }
    public String getTitle() { return "Title " + request.slotId; }
    public String getDescription() { return "Description " + request.slotId; }
    public String getCallToAction() { return "Install"; }
    public String getAdvertiser() { return "Advertiser"; }
    public String getWarning() { return request.slotId.startsWith("warn") ? "Warning" : null; }
    public CreativeType getCreativeType() { return CreativeType.IMAGE; }
    public boolean hasIcon() { return true; }
    public float getMediaContentAspectRatio() { return 16f / 9f; }

    public void registerViewForInteraction(ViewGroup container, MediaView media, View icon, AdOptionsView options, List<View> clickable) {
        registered = new View[] {container, media, icon, options};
        for (View view : clickable) view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); });
        BigoAdSdk.post(() -> { if (listener != null) listener.onAdImpression(); });
    }
}
