/*
 * Receives an interstitial's show, click and close events, each with the SDK's ad info.
 */
package app.ad;

import com.anythink.core.api.ATAdInfo;

public interface InterstitialShowCallback {

    void onAdShow(ATAdInfo adInfo);

    void onAdClicked(ATAdInfo adInfo);

    void onAdClosed(ATAdInfo adInfo);
}
