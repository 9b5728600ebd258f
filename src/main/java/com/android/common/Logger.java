package com.android.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "SDK";

    /** Switched by SDK.onCreate's needLog. error() prints whatever it says. */
    public static boolean sEnabled = true;

    public static void log(String msg) {
        if (sEnabled) {
            // Only debug output obeys sEnabled.
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
