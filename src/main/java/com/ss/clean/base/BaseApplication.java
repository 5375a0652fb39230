/*
 * Keeps the Application context in a static field for code that has no context of its own.
 */
package com.ss.clean.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getContext returns null until onCreate has run.
        context = getApplicationContext();
    }

    // 全局 Application 上下文
    public static Context getContext() {
        return context;
    }
}
