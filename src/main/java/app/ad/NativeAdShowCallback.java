/*
 * Receives native impressions and first clicks per show id, both called from the executor thread.
 */
package app.ad;

import com.anythink.core.api.ATAdInfo;

public interface NativeAdShowCallback {

    void onAdShow(ATAdInfo adInfo);

    void onAdClicked(ATAdInfo adInfo);
}
