/*
 * Wraps the private "app_prefs" SharedPreferences in a lazily made singleton whose getters and
 * setters each forward one key. Writes use apply: the value is in memory at once for the next get
 * and reaches disk later.
 */
package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.clean.base.BaseApplication;

/**
 * The app's one SharedPreferences file. The ad classes keep click marks per show id and the
 * "userintegral" points here, from executor threads.
 */
public class PrefsManager {

    private static final String PREFS_NAME = "app_prefs";

    private static PrefsManager instance;

    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call share one instance. The first call
     * must come after BaseApplication.onCreate has stored the context.
     */
    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(BaseApplication.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
