/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** One native campaign. The image loads answer on the main looper with a plain colour drawable (icon grey, image dark grey). */
public class Campaign {
    public String appName;
    public String appDesc;
    public String adCall;
    public String iconUrl;
    public String imageUrl;
    public double rating;
    public String numberRating;
    public Drawable iconDrawable;
    public Drawable bigDrawable;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getRating() {
        return rating;
    }

    public String getNumberRating() {
        return numberRating;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public Drawable getBigDrawable() {
        return bigDrawable;
    }

    public void loadIconUrlAsyncWithBlock(OnImageLoadListener listener) {
        MBridgeStandIn.post(() -> {
            iconDrawable = new ColorDrawable(Color.GRAY);
            listener.loadSuccess(iconDrawable, 2);
        });
    }

    public void loadImageUrlAsyncWithBlock(OnImageLoadListener listener) {
        MBridgeStandIn.post(() -> {
            bigDrawable = new ColorDrawable(Color.DKGRAY);
            listener.loadSuccess(bigDrawable, 3);
        });
    }
}
