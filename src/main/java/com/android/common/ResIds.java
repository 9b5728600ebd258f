/*
 * Resolves resources by name in the package of the context given to setContext, which must run
 * first. Both getters fall back to an empty string or an empty array on any failure and log the
 * error.
 */
package com.android.common;

import android.content.Context;

public class ResIds {
    private static String packageName;
    public static Context act;

    public static int getResourceId(String name, String type) {
        // Returns -1 when no context is set. Otherwise getIdentifier yields 0 for an unknown name,
        // which makes the getters' lookups throw and fall back.
        if (act == null) {
            return -1;
        }
        return act.getResources().getIdentifier(name, type, packageName);
    }

    public static String getResourceString(String key) {
        String ret = "";
        try {
            ret = act.getResources().getString(getResourceId(key, "string"));
        } catch (Exception e) {
            Logger.error("getResourceString " + key + " err:" + e.getMessage());
        }
        return ret;
    }

    public static String[] getResourceStringArray(String key) {
        String[] ret = new String[0];
        try {
            // Any exception, including a null act, leaves ret as the empty array created above.
            ret = act.getResources().getStringArray(getResourceId(key, "array"));
        } catch (Exception e) {
            Logger.error("getResourceStringArray " + key + " err:" + e.getMessage());
        }
        return ret;
    }

    public static void setContext(Context context) {
        act = context;
        packageName = context.getPackageName();
    }
}
