/*
 * Gives callers one static entry point for four ad formats. isReady and isLoading map a short
 * source key to the matching ad class. The load and show methods pass the call on with a fixed
 * placement ID and a type label. It holds no state of its own, because each ad class keeps its own
 * instance and loaded flag. So a show call only has an effect after the matching load has
 * finished. For the interstitial calls, the pos argument becomes the adWeight that those classes
 * capture for their event reports.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * AdRouter: 广告聚合路由层，按广告类型分发到各广告实现。
 */
public class AdRouter {

    /**
     * Type labels handed to the ad classes as adType, which passes them into the event reports.
     */
    public static final String TYPE_SPLASH = "Splash"; // 广告位名称
    public static final String TYPE_SPLASH_LOCK = "SplashLock";

    public static final String TYPE_NATIVE = "Native";
    public static final String TYPE_NATIVE_LOCK = "NativeLock";

    public static final String TYPE_INTERSTITIAL = "Interstitial";
    public static final String TYPE_INTERSTITIAL_IMG = "InterstitialImg";

    // 是否加载完成
    public static boolean isReady(String source) {
        // Each key maps to one ad class's isAdValid, and any other key falls through to false. For
        // the interstitial classes, valid means loaded within the last 30 minutes and not yet
        // shown, clicked or closed.
        switch (source) {
            case "xxl": { // 原生广告
                return NativeAd.isAdValid();
            }
            case "video": {  // 全屏视频
                return InterstitialVideoAd.isAdValid();
            }
            case "img": { // 全屏图片
                return InterstitialImgAd.isAdValid();
            }
            case "kp": {  // 开屏广告
                return SplashAd.isAdValid();
            }
        }
        return false;
    }

    // 是否正在加载中
    public static boolean isLoading(String source) {
        // Uses the same key mapping as isReady, but asks whether a load is in progress; unknown
        // keys also give false.
        switch (source) {
            case "xxl": { // 原生广告
                return NativeAd.isLoading();
            }
            case "video": {  // 全屏视频
                return InterstitialVideoAd.isLoading();
            }
            case "img": { // 全屏图片
                return InterstitialImgAd.isLoading();
            }
            case "kp": {  // 开屏广告
                return SplashAd.isLoading();
            }
        }
        return false;
    }

    // 全屏视频
    public static void loadInterstitialVideo(Activity activity, int pos, InterstitialCallback callback) {
        // The call is ignored inside InterstitialVideoAd while a still-valid ad is held, so
        // repeated calls do not replace a ready ad.
        InterstitialVideoAd.loadInterstitial(activity, pos, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID", TYPE_INTERSTITIAL, callback);
    }

    // 全屏图片
    public static void loadInterstitialImg(Activity activity, int pos, InterstitialCallback callback) {
        // The call is ignored inside InterstitialImgAd while its ad is still valid; otherwise a
        // fresh instance is built and loaded.
        InterstitialImgAd.loadInterstitial(activity, pos, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID", TYPE_INTERSTITIAL, callback);
    }

    // 原生广告
    public static void loadNative(Context context, int pos, NativeAdCallback callback) {
        NativeAd.loadNative(context, pos, "YOUR_NATIVE_PLACEMENT_ID", TYPE_NATIVE, callback);
    }

    // 开屏
    public static void loadSplash(Context context, int pos, SplashAdCallback callback) {
        SplashAd.loadSplash(context, pos, "YOUR_SPLASH_PLACEMENT_ID", TYPE_SPLASH, callback);
    }

    // 全屏视频
    public static void showInterstitialVideo(Activity activity, int pos, InterstitialShowCallback callback) {
        // Has an effect only after a load has finished and the SDK reports the ad ready; the
        // callback is stored for the later show, click and close events.
        InterstitialVideoAd.showInterstitial(activity, pos, callback);
    }

    // 全屏图片
    public static void showInterstitialImg(Activity activity, int pos, InterstitialShowCallback callback) {
        InterstitialImgAd.showInterstitial(activity, pos, callback);
    }

    // 原生广告
    public static void showNative(Context context, int pos, FrameLayout container, NativeAdShowCallback callback) {
        NativeAd.showNative(context, pos, container, TYPE_NATIVE, callback);
    }

    // 开屏
    public static void showSplash(Activity activity, int pos, FrameLayout container, SplashShowCallback callback) {
        // The container is passed through to SplashAd, which decides how it is filled.
        SplashAd.showSplash(activity, pos, container, callback);
    }

}
