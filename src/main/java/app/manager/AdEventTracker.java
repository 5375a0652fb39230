/*
 * Formats each ad event as one key=value line, logged at info level under TAG, which the tests
 * read back through Robolectric's log.
 */
package app.manager;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Reports ad events. No analytics server is named, so each report is one line in the Android log
 * holding all its fields.
 */
public class AdEventTracker {

    /**
     * Public so that tests can filter the log by it.
     */
    public static final String TAG = "AdEventTracker";

    /**
     * The context is not read; the line holds only the fields.
     */
    public static void reportEvent(Context context, String adWeight, String event, String level, String adType, String placementId) {
        Log.i(TAG, fields(adWeight, event, level, adType, placementId));
    }

    public static void reportAdErrorEvent(Context context, String adWeight, String event, String level, AdError adError, String adType, String placementId) {
        // A null error logs "null"; otherwise its code and description are joined by a space.
        String error = adError == null ? "null" : adError.getCode() + " " + adError.getDesc();
        Log.i(TAG, fields(adWeight, event, level, adType, placementId) + " error=" + error);
    }

    public static void reportAdInfoEvent(Context context, String adWeight, String event, String level, ATAdInfo adInfo, String adType, String placementId) {
        // The image interstitial passes a null info on when the SDK gives none.
        String showId = adInfo == null ? "null" : adInfo.getShowId();
        Log.i(TAG, fields(adWeight, event, level, adType, placementId) + " showId=" + showId);
    }

    /**
     * The event comes first because AdRouterTest counts lines starting with "event=" plus the
     * code, so reordering these fields would break its counts.
     */
    private static String fields(String adWeight, String event, String level, String adType, String placementId) {
        return "event=" + event + " weight=" + adWeight + " level=" + level + " adType=" + adType + " placement=" + placementId;
    }
}
