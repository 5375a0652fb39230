/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * A loaded native ad. Rendering it shows it: the placeholder goes into the given view.
 */
public class NativeAd {

    private final StandInAd ad;
    private ATNativeEventListener listener;

    NativeAd(StandInAd ad) {
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView view) {
        ATAdInfo info = ad.show(view, clicked -> listener.onAdClicked(view, clicked), null);
        if (info != null) {
            listener.onAdImpressed(view, info);
        }
    }
}
