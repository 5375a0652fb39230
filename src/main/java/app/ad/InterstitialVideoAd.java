/*
 * Keeps one ATInterstitial for a full-screen video ad in static fields shared by all callers.
 * loadInterstitial creates and loads a fresh instance unless a valid one is held, and
 * showInterstitial displays the stored instance once the SDK says it is ready. Listener events
 * connect the two: a successful load marks the ad loaded with a timestamp, and a show, click or
 * close marks it unloaded again. Show and click handling is queued on a shared executor, where it
 * reports events, notifies the stored show callback and raises an integer kept in preferences
 * under "userintegral". Failures are logged through LogUtils rather than thrown.
 */
package app.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ss.clean.base.BaseApplication;

import java.util.concurrent.ExecutorService;

import app.data.prefs.PrefsManager;
import app.manager.AdEventTracker;
import app.manager.ThreadPoolManager;
import app.log.LogUtils;

public class InterstitialVideoAd {

    /**
     * Instance that showInterstitial and isLoading act on; each load that passes the validity
     * check replaces it.
     */
    private static ATInterstitial interstitialAd;
    /**
     * Pool from ThreadPoolManager; a null pool means queued show and click handling never happens.
     */
    private static ExecutorService executor = ThreadPoolManager.getInstance().getExecutorService();
    /**
     * Time in milliseconds of the current instance's last successful load; the initial 0 keeps
     * isAdValid false before any load.
     */
    private static long loadTime;
    private static boolean loaded;

    /**
     * Latest callback given to showInterstitial; listener events of every instance report to it.
     */
    private static InterstitialShowCallback showCallback;

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static boolean setLoaded(boolean loaded) {
        InterstitialVideoAd.loaded = loaded;
        return InterstitialVideoAd.loaded;
    }

    public static long setLoadTime(long loadTime) {
        InterstitialVideoAd.loadTime = loadTime;
        return InterstitialVideoAd.loadTime;
    }

    public static boolean isAdValid() {
        // The limit is 30 × 60 × 1000 = 1,800,000 ms. Example: with loadTime 5,000 ms, the ad
        // counts as valid through 1,805,000 ms and expires from 1,805,001 ms, whatever loaded
        // says.
        if (System.currentTimeMillis() - loadTime > (30 * 60 * 1000)) {
            return false;
        }
        return loaded;
    }

    public static boolean isLoading() {
        // False when no instance exists yet or the SDK gives no status object.
        if (interstitialAd != null && interstitialAd.checkAdStatus() != null) {
            return interstitialAd.checkAdStatus().isLoading();
        }
        return false;
    }

    /**
     * Builds the instance, wires a listener that captures adWeight, adType and callback, then
     * starts the load. SDK exceptions are logged and swallowed, so the callback is the only
     * failure signal.
     */
    private static void initInterstitialAd(final Activity activity, final int adWeight, String placementId, final String adType,final InterstitialCallback callback) {
        try {
            // Each call replaces the previous instance. Load results of older instances no longer
            // update the shared static fields; their other events still do.
            interstitialAd = new ATInterstitial(activity, placementId); //init Interstitial with the given placement ID
            // Kept so each listener event can check whether its instance is still the one in the
            // static field.
            final ATInterstitial ad = interstitialAd;
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    if (interstitialAd == ad) {
                        setLoaded(true);
                        setLoadTime(System.currentTimeMillis());
                    }
                    // Weight 0 is reported with "4" and any other weight with "3"; the other
                    // events repeat this split.
                    if (adWeight == 0) {
                        AdEventTracker.reportEvent(BaseApplication.getContext(), adWeight + "", "A5", "4", adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventTracker.reportEvent(BaseApplication.getContext(), adWeight + "", "A5", "3", adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                    // Called for stale instances as well, so onAdLoaded does not guarantee that
                    // the ad showInterstitial will use is ready.
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    if (interstitialAd == ad) {
                        setLoaded(false);
                    }
                    if (adWeight == 0) {
                        AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A4", "4", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A4", "3", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                    if (callback != null) {
                        callback.onAdLoadFailed(adError);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // Reported only; neither loaded nor loadTime changes.
                    if (adWeight == 0) {
                        AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A6", "4", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A6", "3", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                }

                @Override
                public void onInterstitialAdClicked(final ATAdInfo adInfo) {
                    // Cleared on the listener's thread before the work is queued, so the next
                    // loadInterstitial call builds a new instance.
                    setLoaded(false);
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clicks without a show ID are dropped. With an ID, the preference
                                // flag stored under that ID limits crediting to the first click of
                                // each show.
                                if (adInfo != null && !TextUtils.isEmpty(adInfo.getShowId())) {
                                    // 每次展示只记一次点击
                                    if (!PrefsManager.getInstance().getBoolean(adInfo.getShowId(), false)) {
                                        if (adWeight == 0) {
                                            AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A3", "4", adInfo, adType,"YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                        } else {
                                            AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A3", "3", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                        }
                                        if (getShowCallback() != null) {
                                            getShowCallback().onAdClicked(adInfo);
                                        }
                                        // Set only after the report and callback succeed; if
                                        // either throws, the flag stays unset and another click of
                                        // the same show is still credited.
                                        PrefsManager.getInstance().putBoolean(adInfo.getShowId(), true);
                                        int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                        // Adds 15 to the stored integer, treating a missing key as
                                        // 0.
                                        PrefsManager.getInstance().putInt("userintegral", adMoney + 15);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.logException(e, InterstitialVideoAd.class.getSimpleName() + "-onInterstitialAdClicked");
                            }
                        }
                    };
                    // Without an executor the click is lost, but loaded has already been cleared.
                    if (getExecutor() != null) {
                        getExecutor().execute(run);
                    }
                }

                @Override
                public void onInterstitialAdShow(final ATAdInfo adInfo) {
                    // Once an ad has been shown it no longer counts as valid, even inside the
                    // 30-minute window.
                    setLoaded(false);
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null adInfo skips the report, the callback and the credit for
                                // this show.
                                if (adInfo != null) {
                                    if (adWeight == 0) {
                                        AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A2", "4", adInfo, adType,"YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                    } else {
                                        AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A2", "3", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                    }
                                    if (getShowCallback() != null) {
                                        getShowCallback().onAdShow(adInfo);
                                    }
                                    int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                    // Adds 5 on every show, with no per-show flag as clicks have.
                                    PrefsManager.getInstance().putInt("userintegral", adMoney + 5);
                                }
                            } catch (Exception e) {
                                LogUtils.logException(e, InterstitialVideoAd.class.getSimpleName() + "-onInterstitialAdShow");
                            }
                        }
                    };
                    if (getExecutor() != null) {
                        getExecutor().execute(run);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {
                    // Runs at once on the listener's thread while show and click handling is
                    // queued, so the close callback can come before them.
                    setLoaded(false);
                    if (getShowCallback() != null) {
                        getShowCallback().onAdClosed(adInfo);
                    }
                }
            });
            // The listener is attached before loading starts, so no load result is missed.
            interstitialAd.load();
        } catch (Exception e) {
            LogUtils.logException(e, InterstitialVideoAd.class.getSimpleName() + "-initInterstitialAD");
        }
    }

    public static void loadInterstitial(Activity activity, int adWeight, String placementId,String adType,InterstitialCallback callback) {
        // A held valid ad short-circuits the call. A load already in progress is not checked, so
        // it gets replaced.
        if (!isAdValid()) {
            initInterstitialAd(activity, adWeight, placementId,adType,callback);
        }
    }

    public static void showInterstitial(Activity activity, int adWeight, InterstitialShowCallback callback) {
        // A null activity ignores the call and keeps the previous callback. Otherwise the new
        // callback is stored before readiness is checked.
        if (activity != null) {
            InterstitialVideoAd.showCallback = callback;
            if (interstitialAd != null) {
                try {
                    // An ad that is not ready is silently not shown, and no callback fires.
                    // adWeight goes unused because reporting relies on the weight captured at
                    // load.
                    if (interstitialAd.isAdReady()) {
                        interstitialAd.show(activity);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e, InterstitialVideoAd.class.getSimpleName() + "-showAD");
                }
            }
        }
    }

    public static InterstitialShowCallback getShowCallback() {
        return showCallback;
    }
}
