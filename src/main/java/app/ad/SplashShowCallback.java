/*
 * Receives splash show, first-click and dismiss events. Dismiss is called directly; the others
 * come from the executor.
 */
package app.ad;

import com.anythink.core.api.ATAdInfo;

public interface SplashShowCallback {

    void onAdShow(ATAdInfo adInfo);

    void onAdClicked(ATAdInfo adInfo);

    void onAdDismiss(ATAdInfo adInfo);
}
