/*
 * Receives a splash load outcome, after SplashAd has updated its state and reported it.
 */
package app.ad;

import com.anythink.core.api.AdError;

/**
 * Load events of an ad.
 */
public interface SplashAdCallback {

    void onAdLoaded();

    void onAdLoadFailed(AdError adError);
}
