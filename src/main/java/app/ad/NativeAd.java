/*
 * Loads one native ad at a time into static fields and renders it into a FrameLayout the caller
 * supplies. loadNative starts a request only when isAdValid is false. On success, initNativeAd's
 * listener sets loaded and loadTime and logs A5; on failure it logs A4. In both cases it then
 * calls the load callback. showNative takes the loaded ad, attaches an event listener and renders
 * it. Impressions and clicks clear loaded, then log A2 or A3, call the static showCallback and add
 * "userintegral" points on the shared executor. Wait for the load callback before calling
 * showNative, which renders nothing while getNativeAd gives null.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.ss.clean.base.BaseApplication;

import java.util.concurrent.ExecutorService;

import app.data.prefs.PrefsManager;
import app.manager.AdEventTracker;
import app.manager.ThreadPoolManager;
import app.log.LogUtils;

/**
 * Holds one native ad for the whole app in static state, as InterstitialImgAd holds its
 * interstitial. Show and click events carry the weight and type given at show time.
 */
public class NativeAd {

    /**
     * Replaced by every request, so isLoading and showNative always use whichever request came
     * last.
     */
    private static ATNative atNative;
    /**
     * The shared single-thread executor, so point updates from impressions and clicks run one
     * after another.
     */
    private static ExecutorService executor = ThreadPoolManager.getInstance().getExecutorService();
    /**
     * Milliseconds of the current request's success. It is 0 until then, so isAdValid sees a gap
     * far above 30 minutes and returns false.
     */
    private static long loadTime;
    /**
     * True from a successful current load until the ad is impressed or clicked, or a later current
     * request fails.
     */
    private static boolean loaded;
    /**
     * Counts the requests, so that the answer to a replaced one leaves loaded alone.
     */
    private static int requests;

    /**
     * Set by each showNative and read only when an event fires, so events of an ad shown earlier
     * reach the latest caller's callback.
     */
    private static NativeAdShowCallback showCallback;

    /**
     * Needs both loaded true and loadTime within 1,800,000 ms. For example, an ad loaded 31
     * minutes ago and never shown gives false.
     */
    public static boolean isAdValid() {
        // 30 minutes after the last successful load, as for the interstitials.
        if (System.currentTimeMillis() - loadTime > (30 * 60 * 1000)) {
            return false;
        }
        return loaded;
    }

    /**
     * False when no ATNative exists yet, or when the SDK gives no status.
     */
    public static boolean isLoading() {
        if (atNative != null && atNative.checkAdStatus() != null) {
            return atNative.checkAdStatus().isLoading();
        }
        return false;
    }

    private static void initNativeAd(Context context, final int adWeight, String placementId, final String adType, final NativeAdCallback callback) {
        try {
            // Weight 0 reports level "4"; any other weight, for example 2, reports "3".
            final String level = adWeight == 0 ? "4" : "3";
            // After two loads, requests is 2. The answer to request 1 finds 1 != 2, so it leaves
            // loaded and loadTime alone, but it still reports and calls its own callback.
            final int request = ++requests;
            atNative = new ATNative(context, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (request == requests) {
                        loaded = true;
                        loadTime = System.currentTimeMillis();
                    }
                    AdEventTracker.reportEvent(BaseApplication.getContext(), adWeight + "", "A5", level, adType, "YOUR_NATIVE_PLACEMENT_ID");
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (request == requests) {
                        loaded = false;
                    }
                    AdEventTracker.reportAdErrorEvent(BaseApplication.getContext(), adWeight + "", "A4", level, adError, adType, "YOUR_NATIVE_PLACEMENT_ID");
                    if (callback != null) {
                        callback.onAdLoadFailed(adError);
                    }
                }
            });
            // The answer arrives later through the listener, so loaded is still false when this
            // returns.
            atNative.makeAdRequest();
        } catch (Exception e) {
            // A failure to create or start the request is only logged, and the load callback is
            // never called.
            LogUtils.logException(e, NativeAd.class.getSimpleName() + "-initNativeAd");
        }
    }

    /**
     * When the load is skipped, the callback is not called at all, so a caller must check
     * isAdValid to learn an ad is already there.
     */
    public static void loadNative(Context context, int adWeight, String placementId, String adType, NativeAdCallback callback) {
        // Skipped while a loaded ad is under 30 minutes old.
        if (!isAdValid()) {
            initNativeAd(context, adWeight, placementId, adType, callback);
        }
    }

    public static void showNative(Context context, final int adWeight, FrameLayout container, final String adType, NativeAdShowCallback callback) {
        // A null context or container leaves showCallback unchanged and shows nothing.
        if (context != null && container != null) {
            // Stored before the checks below, so it is replaced even when no ad gets rendered.
            NativeAd.showCallback = callback;
            if (atNative != null) {
                try {
                    // Null when no ad is loaded or it was shown already: nothing is shown then.
                    com.anythink.nativead.api.NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {
                        final String level = adWeight == 0 ? "4" : "3";
                        // Attached before renderAdContainer, so the listener is in place once the
                        // ad is rendered.
                        nativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView view, final ATAdInfo adInfo) {
                                // Cleared at once on the calling thread, before the executor task
                                // runs, so the next loadNative is no longer skipped.
                                loaded = false;
                                // Report, callback and points run on the executor, so showCallback
                                // is called off the thread that delivered the event.
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A2", level, adInfo, adType, "YOUR_NATIVE_PLACEMENT_ID");
                                            if (showCallback != null) {
                                                showCallback.onAdShow(adInfo);
                                            }
                                            // The read and the write sit in one task on the single
                                            // worker, so no other task adds points between them.
                                            // An impression adds 5.
                                            int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                            PrefsManager.getInstance().putInt("userintegral", adMoney + 5);
                                        } catch (Exception e) {
                                            LogUtils.logException(e, NativeAd.class.getSimpleName() + "-onAdImpressed");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, final ATAdInfo adInfo) {
                                // A click also ends validity, even when no impression came first.
                                loaded = false;
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null info or an empty show id skips everything below:
                                        // there is no report, no callback and no points.
                                        try {
                                            // 每次展示只记一次点击
                                            if (adInfo != null && !TextUtils.isEmpty(adInfo.getShowId())
                                                    && !PrefsManager.getInstance().getBoolean(adInfo.getShowId(), false)) {
                                                AdEventTracker.reportAdInfoEvent(BaseApplication.getContext(), adWeight + "", "A3", level, adInfo, adType, "YOUR_NATIVE_PLACEMENT_ID");
                                                if (showCallback != null) {
                                                    showCallback.onAdClicked(adInfo);
                                                }
                                                // The show id itself becomes the preference key. A
                                                // later click on the same show fails the check above
                                                // and adds nothing.
                                                PrefsManager.getInstance().putBoolean(adInfo.getShowId(), true);
                                                int adMoney = PrefsManager.getInstance().getInt("userintegral", 0);
                                                // A counted click adds 15, so one impression plus
                                                // one click adds 20.
                                                PrefsManager.getInstance().putInt("userintegral", adMoney + 15);
                                            }
                                        } catch (Exception e) {
                                            LogUtils.logException(e, NativeAd.class.getSimpleName() + "-onAdClicked");
                                        }
                                    }
                                });
                            }
                        });
                        // A fresh view for each show; removeAllViews drops any earlier ad view, so
                        // the container holds only this one.
                        ATNativeAdView adView = new ATNativeAdView(context);
                        container.removeAllViews();
                        container.addView(adView);
                        nativeAd.renderAdContainer(adView);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e, NativeAd.class.getSimpleName() + "-showNative");
                }
            }
        }
    }
}
