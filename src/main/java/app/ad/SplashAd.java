/*
 * Loads one splash ad into static fields and shows it in the caller's Activity and container.
 * loadSplash requests only when isAdValid is false. One ATSplashAdListener, made per request,
 * handles both the load answer and the later show, click and dismiss events. Load answers set
 * loaded and loadTime, log A5 or A4, then call the load callback. Show and click log A2 or A3 and
 * add points on the shared executor, while dismiss calls the show callback directly. showSplash
 * stores the show callback those events read, before it asks the SDK to show.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ss.clean.base.BaseApplication;

import java.util.concurrent.ExecutorService;

import app.data.prefs.PrefsManager;
import app.manager.AdEventTracker;
import app.manager.ThreadPoolManager;
import app.log.LogUtils;

/**
 * Holds one splash ad for the whole app in static state, as InterstitialImgAd holds its
 * interstitial. Load and show events come to the listener given at load.
 */
public class SplashAd {

    /**
     * Replaced by each request; showSplash and isLoading use only the latest one.
     */
    private static ATSplashAd splashAd;
    private static ExecutorService executor = ThreadPoolManager.getInstance().getExecutorService();
    /**
     * Stays 0 until a current request loads, which keeps isAdValid false.
     */
    private static long loadTime;
    private static boolean loaded;
    /**
     * Counts the requests, so that the answer to a replaced one leaves loaded alone.
     */
    private static int requests;

    /**
     * Set by showSplash just before splashAd.show, so the listener's show, click and dismiss
     * events reach the caller that showed the ad.
     */
    private static SplashShowCallback showCallback;

    /**
     * Needs both loaded true and a loadTime less than 1,800,000 ms ago.
     */
    public static boolean isAdValid() {
        // 30 minutes after the last successful load, as for the interstitials.
        if (System.currentTimeMillis() - loadTime > (30 * 60 * 1000)) {
            return false;
        }
        return loaded;
    }

    /**
     * False before any request, or when the SDK reports no status.
     */
    public static boolean isLoading() {
        if (splashAd != null && splashAd.checkAdStatus() != null) {
            return splashAd.checkAdStatus().isLoading();
        }
        return false;
    }

    private static void initSplashAd(Context context, final int adWeight, String placementId, final String adType, final SplashAdCallback callback) {
        try {
            // Weight 0 gives level "4"; others give "3". For example, loadSplash with weight 1
            // logs "3".
            final String level = adWeight == 0 ? "4" : "3";
            // Captured per listener. If request 2 has begun, request 1's answer finds 1 != 2 and
            // leaves loaded and loadTime alone.
            final int request = ++requests;
            splashAd = new ATSplashAd(context, placementId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    if (request == requests) {
                        loaded = true;
                        loadTime = System.currentTimeMillis();
                    }
                    AdEventTracker.reportEvent(BaseApplication.getContext(), adWeight + "", "A5", level, adType, "YOUR_SPLASH_PLACEMENT_ID");
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    if (request == requests) {
                        loaded = false;
                    }
                    AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A4", level, adError, adType, "YOUR_SPLASH_PLACEMENT_ID");
                    if (callback != null) {
                        callback.onAdLoadFailed(adError);
                    }
                }

                @Override
                public void onAdShow(final ATAdInfo adInfo) {
                    // Cleared on the calling thread before the executor task, so the next
                    // loadSplash is no longer skipped.
                    loaded = false;
                    // Report, callback and points run on the single worker thread, not on the
                    // thread that delivered the event.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A2", level, adInfo, adType, "YOUR_SPLASH_PLACEMENT_ID");
                                if (showCallback != null) {
                                    showCallback.onAdShow(adInfo);
                                }
                                // An impression adds 5 points. The read and the write share one
                                // task, so no other point task interleaves.
                                int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                PrefsManager.getInstance().putInt("userintegral", adMoney + 5);
                            } catch (Exception e) {
                                LogUtils.logException(e, SplashAd.class.getSimpleName() + "-onAdShow");
                            }
                        }
                    });
                }

                @Override
                public void onAdClick(final ATAdInfo adInfo) {
                    loaded = false;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A null info or an empty show id drops the click: no report, no
                            // callback, no points.
                            try {
                                // 每次展示只记一次点击
                                if (adInfo != null && !TextUtils.isEmpty(adInfo.getShowId())
                                        && !PrefsManager.getInstance().getBoolean(adInfo.getShowId(), false)) {
                                    AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A3", level, adInfo, adType, "YOUR_SPLASH_PLACEMENT_ID");
                                    if (showCallback != null) {
                                        showCallback.onAdClicked(adInfo);
                                    }
                                    // The show id becomes the preference key, so only the first
                                    // click on a show adds its 15 points.
                                    PrefsManager.getInstance().putBoolean(adInfo.getShowId(), true);
                                    int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                    PrefsManager.getInstance().putInt("userintegral", adMoney + 15);
                                }
                            } catch (Exception e) {
                                LogUtils.logException(e, SplashAd.class.getSimpleName() + "-onAdClick");
                            }
                        }
                    });
                }

                @Override
                public void onAdDismiss(ATAdInfo adInfo) {
                    // Called directly rather than queued on the executor, unlike show and click.
                    loaded = false;
                    if (showCallback != null) {
                        showCallback.onAdDismiss(adInfo);
                    }
                }
            });
            // The answer comes later through the listener above.
            splashAd.loadAd();
        } catch (Exception e) {
            // A failure to create or start the request is only logged, and the load callback is
            // not called.
            LogUtils.logException(e, SplashAd.class.getSimpleName() + "-initSplashAd");
        }
    }

    public static void loadSplash(Context context, int adWeight, String placementId, String adType, SplashAdCallback callback) {
        // Skipped while a loaded ad is under 30 minutes old.
        if (!isAdValid()) {
            // When this is skipped, the callback is never called.
            initSplashAd(context, adWeight, placementId, adType, callback);
        }
    }

    public static void showSplash(Activity activity, int adWeight, FrameLayout container, SplashShowCallback callback) {
        // With a null activity nothing is shown and the old showCallback stays.
        if (activity != null) {
            // Stored even when no ad is ready, replacing the earlier callback.
            SplashAd.showCallback = callback;
            if (splashAd != null) {
                try {
                    // Without a ready ad nothing is shown and no event fires.
                    if (splashAd.isAdReady()) {
                        // AdRouterTest shows the splash views appear in this container and leave
                        // it on dismiss.
                        splashAd.show(activity, container);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e, SplashAd.class.getSimpleName() + "-showSplash");
                }
            }
        }
    }
}
