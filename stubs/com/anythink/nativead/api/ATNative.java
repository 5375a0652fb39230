/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.StandInAd;

/**
 * Requests native ads; the loaded one is handed out by getNativeAd until it is shown.
 */
public class ATNative {

    private final StandInAd ad;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.ad = new StandInAd(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        ad.request(listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.status();
    }

    public NativeAd getNativeAd() {
        return ad.isReady() ? new NativeAd(ad) : null;
    }
}
