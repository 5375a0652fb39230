/*
 * Drives the ads through AdRouter in a Robolectric activity, then prints the lines AdEventTracker
 * logged, the recorded callback names and the stored points.
 */
package app.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.data.prefs.PrefsManager;
import app.manager.AdEventTracker;

/**
 * The README's example, not part of the plain test run: the app boots from its manifest, then on
 * an Activity an image interstitial and a splash are loaded, shown and clicked once through
 * AdRouter. Prints the events logged and the "userintegral" points.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRouterExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout splashContainer = new FrameLayout(activity);
        AdRouterTest.Events events = new AdRouterTest.Events();

        // Both loads start before a single idle, so their answers are delivered together.
        AdRouter.loadInterstitialImg(activity, 0, events);
        AdRouter.loadSplash(activity, 1, events);
        AdRouterTest.idle();
        AdRouter.showInterstitialImg(activity, 0, events);
        // The interstitial is found in the activity's content view, while the splash is shown into
        // its own container.
        clickAd(activity.findViewById(android.R.id.content));
        AdRouter.showSplash(activity, 1, splashContainer, events);
        clickAd(splashContainer);

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventTracker.TAG)) {
            System.out.println(item.msg);
        }
        System.out.println("callbacks: " + events.names);
        System.out.println("userintegral: " + PrefsManager.getInstance().getInt("userintegral", 0));
    }

    /**
     * The clickable ad view is the parent of its "Close" text. The idle afterwards lets the
     * click's executor task finish before the log is read.
     */
    private static void clickAd(View root) throws Exception {
        ((View) AdRouterTest.viewWithText(root, "Close").getParent()).performClick();
        AdRouterTest.idle();
    }
}
