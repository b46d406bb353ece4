/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

/** Loads one kind of ad under the rule in BigoAdSdk. */
public abstract class AdLoader<R extends AdRequest> {
    AdLoadListener listener;
    String ext;

    abstract Ad create(R request);

    public void loadAd(R request) {
        BigoAdSdk.post(() -> {
            if (BigoAdSdk.getContext() == null) listener.onError(new AdError(1000, "SDK not initialized"));
            else if (request.slotId.startsWith("nofill")) listener.onError(new AdError(1004, "No fill"));
            else listener.onAdLoaded(create(request));
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, L>, L extends AdLoader<?>> {
        private final L loader;

        Builder(L loader) { this.loader = loader; }
        public B withAdLoadListener(AdLoadListener listener) { loader.listener = listener; return (B) this; }
        public B withExt(String ext) { loader.ext = ext; return (B) this; }
        public L build() { return loader; }
    }
}
