/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.StandInAd;

/**
 * A splash ad: shown into the container it is given.
 */
public class ATSplashAd {

    private final StandInAd ad;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.ad = new StandInAd(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        ad.request(listener::onAdLoaded, listener::onNoAdError);
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.status();
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = ad.show(container, listener::onAdClick, listener::onAdDismiss);
        if (info != null) {
            listener.onAdShow(info);
        }
    }
}
