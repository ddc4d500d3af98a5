package org.soldalor.newbiaoqing;

import android.util.Log;

/**
 * The app's log under one tag; only priorities at or above Constant.Config.LOG_LEVLE, on
 * android.util.Log's scale, are written.
 */
public class Logger {
    private static final String TAG = "newbiaoqing";

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        // Log priorities rise from VERBOSE (2) to ERROR (6). With LOG_LEVLE at Log.INFO (4), d is
        // dropped while i and e are written.
        if (priority >= Constant.Config.LOG_LEVLE) {
            Log.println(priority, TAG, msg);
        }
    }
}
