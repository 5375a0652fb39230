/*
 * Robolectric tests that load, show, click and close each ad kind through AdRouter. They check the
 * callback order, the A2 to A4 log lines and the "userintegral" points. The keys "img", "video",
 * "xxl" and "kp" select the ad kind in isReady and isLoading. Each step that triggers SDK answers
 * or executor work is followed by idle, since the assertions read state those tasks write.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.prefs.PrefsManager;
import app.manager.AdEventTracker;
import app.manager.ThreadPoolManager;

@RunWith(RobolectricTestRunner.class)
public class AdRouterTest {

    /**
     * A fresh activity for each test; its content view receives the interstitials.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    @Test
    public void videoInterstitial() throws Exception {
        AdRouter.loadInterstitialVideo(activity, 0, events);
        // The second runnable loads with an empty placement id, which makes the load fail.
        interstitialCycle("video", () -> AdRouter.showInterstitialVideo(activity, 0, events),
                () -> InterstitialVideoAd.loadInterstitial(activity, 0, "", AdRouter.TYPE_INTERSTITIAL, events));
    }

    @Test
    public void imageInterstitial() throws Exception {
        AdRouter.loadInterstitialImg(activity, 0, events);
        interstitialCycle("img", () -> AdRouter.showInterstitialImg(activity, 0, events),
                () -> InterstitialImgAd.loadInterstitial(activity, 0, "", AdRouter.TYPE_INTERSTITIAL, events));
    }

    private void interstitialCycle(String key, Runnable show, Runnable loadEmpty) throws Exception {
        // Still loading: the answer waits on the main looper until idle runs it.
        assertTrue(AdRouter.isLoading(key));
        idle();
        assertTrue(AdRouter.isReady(key));
        assertFalse(AdRouter.isLoading(key));

        // Points are compared to this starting value rather than to zero.
        int points = points();
        show.run();
        idle();
        // The impression adds 5 and logs A2 once.
        assertEquals(points + 5, points());
        assertEquals(1, logged("A2"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        View close = viewWithText(content, "Close");
        View ad = (View) close.getParent();
        // Two clicks on the same show. The first adds 15, making 20 with the impression; the
        // second finds its show id marked and adds nothing.
        ad.performClick();
        ad.performClick();
        idle();
        assertEquals(points + 20, points());
        assertEquals(1, logged("A3"));
        // Closing removes the ad view from content and records "close" as the fourth callback.
        close.performClick();
        assertEquals(-1, content.indexOfChild(ad));
        assertEquals(List.of("loaded", "show", "click", "close"), events.names);
        // Showing cleared the ready state, so the next load is not skipped.
        assertFalse(AdRouter.isReady(key));

        // The empty placement id fails, giving "loadFailed" as the fifth name and one A4 line.
        loadEmpty.run();
        idle();
        assertEquals("loadFailed", events.names.get(4));
        assertEquals(1, logged("A4"));
    }

    @Test
    public void nativeAdShowsInItsContainer() throws Exception {
        AdRouter.loadNative(activity, 2, events);
        idle();
        assertTrue(AdRouter.isReady("xxl"));

        FrameLayout container = new FrameLayout(activity);
        int points = points();
        // Native needs a container from the caller, and the rendered ad view becomes its first
        // child.
        AdRouter.showNative(activity, 2, container, events);
        idle();
        assertEquals(1, logged("A2"));
        assertEquals(points + 5, points());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // The ad view's first child takes the click. Native has no close, so the list ends at
        // "click".
        adView.getChildAt(0).performClick();
        idle();
        assertEquals(points + 20, points());
        assertEquals(List.of("loaded", "show", "click"), events.names);
        assertFalse(AdRouter.isReady("xxl"));
    }

    @Test
    public void splashShowsInItsContainerUntilDismissed() throws Exception {
        AdRouter.loadSplash(activity, 0, events);
        idle();
        assertTrue(AdRouter.isReady("kp"));

        FrameLayout container = new FrameLayout(activity);
        // The splash fills the given container, and clicking the parent of its "Close" view counts
        // as the click.
        AdRouter.showSplash(activity, 0, container, events);
        idle();
        View close = viewWithText(container, "Close");
        ((View) close.getParent()).performClick();
        idle();
        // Close dismisses the splash, which empties the container and records "dismiss".
        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loaded", "show", "click", "dismiss"), events.names);
        assertEquals(1, logged("A3"));
        assertFalse(AdRouter.isReady("kp"));
    }

    @Test
    public void otherKeysAreNeitherReadyNorLoading() {
        // A key outside the four ad keys is neither ready nor loading.
        assertFalse(AdRouter.isReady("banner"));
        assertFalse(AdRouter.isLoading("banner"));
    }

    @Test
    public void adInfoEventWithoutInfoIsStillLogged() {
        // A null info still logs a line, with showId=null.
        AdEventTracker.reportAdInfoEvent(activity, "0", "A2", "4", null, AdRouter.TYPE_INTERSTITIAL, "p");
        assertEquals(1, logged("A2"));
    }

    /** Runs what the main looper and the app's executor hold. */
    static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The executor has one thread, so the empty task finishing means every task queued before
        // it has finished, including those the looper work just queued.
        ThreadPoolManager.getInstance().getExecutorService().submit(() -> { }).get();
    }

    private static int points() {
        return PrefsManager.getInstance().getInt("userintegral", 0);
    }

    private static int logged(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventTracker.TAG)) {
            // The trailing space keeps one code from matching a longer code that starts with it.
            if (item.msg.startsWith("event=" + event + " ")) {
                count++;
            }
        }
        return count;
    }

    static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Requiring exactly one match makes a changed layout fail here instead of clicking the
        // wrong view.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Records the callbacks of every ad kind by name. */
    static class Events implements InterstitialCallback, InterstitialShowCallback, NativeAdCallback,
            NativeAdShowCallback, SplashAdCallback, SplashShowCallback {
        /**
         * Synchronized because show and click callbacks arrive on the executor thread while the
         * others arrive on the main thread.
         */
        final List<String> names = Collections.synchronizedList(new ArrayList<>());

        public void onAdLoaded() { names.add("loaded"); }
        public void onAdLoadFailed(AdError adError) { names.add("loadFailed"); }
        public void onAdShow(ATAdInfo adInfo) { names.add("show"); }
        public void onAdClicked(ATAdInfo adInfo) { names.add("click"); }
        public void onAdClosed(ATAdInfo adInfo) { names.add("close"); }
        public void onAdDismiss(ATAdInfo adInfo) { names.add("dismiss"); }
    }
}
