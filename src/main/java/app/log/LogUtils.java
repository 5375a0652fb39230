/*
 * Routes exceptions caught by the ad classes into the Android error log.
 */
package app.log;

import android.util.Log;

public class LogUtils {

    /**
     * Writes the exception with its stack trace to the Android log under the given tag.
     */
    public static void logException(Exception e, String tag) {
        Log.e(tag, String.valueOf(e), e);
    }
}
