// Stand-in for Vungle's BannerAdListener (Vungle SDK).
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
