/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.StandInAd;

/**
 * A full-screen ad: shown over the activity's content.
 */
public class ATInterstitial {

    private final StandInAd ad;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.request(() -> listener.onInterstitialAdLoaded(), error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ad.status();
    }

    public void show(Activity activity) {
        ATAdInfo info = ad.show(activity.findViewById(android.R.id.content),
                clicked -> listener.onInterstitialAdClicked(clicked), closed -> listener.onInterstitialAdClose(closed));
        if (info != null) {
            listener.onInterstitialAdShow(info);
        }
    }
}
