/*
 * Receives a native load outcome, after NativeAd has updated its state and reported it.
 */
package app.ad;

import com.anythink.core.api.AdError;

/**
 * Load events of an ad.
 */
public interface NativeAdCallback {

    void onAdLoaded();

    void onAdLoadFailed(AdError adError);
}
