/*
 * Static entry point that reads configuration strings from resources, holds the application and
 * the current Activity, and forwards lifecycle, key, reward and ad calls to classes under a.a.a.
 * init must run first: it gives ResIds its context, fills the configuration fields and stores
 * sContext, which isActive and isInActive read. Events go to TalkingDataSDK, with a log line when
 * the map has an "event" key. currentActivity is read by the reward hooks here but is not assigned
 * in this class.
 */
package com.android.common;

import a.a.a.f.b;
import a.a.a.f.c;
import a.a.a.f.d;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;

public class SDK {
    /**
     * Passed by IconUtil to AdParams.Builder.setWxAppid.
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    /**
     * Each of these is filled by init from the string resource of the same name, and is "" when
     * that resource is missing.
     */
    public static String TD_APPID;
    public static String MEDIA_ID;
    public static String APPID;
    public static String CONFIG_URL;
    public static String DATA_CENTER;
    public static String PRIVACY_URL;
    public static String MAIN_CLASS;

    public static Application sContext;
    /**
     * Read by the reward hooks below and by IconUtil and CommonUtil.runOnUiThread, so it must be
     * set before those run.
     */
    public static Activity currentActivity;

    public static boolean sResumed = false;

    public static boolean sOppoSdkInit;

    public static String getRewardSlotId() {
        return b.b().b;
    }

    public static void init(Application context) {
        ResIds.setContext(context);
        MEDIA_ID = ResIds.getResourceString("MEDIA_ID");
        APPID = ResIds.getResourceString("APPID");
        TD_APPID = ResIds.getResourceString("TD_APPID");
        CONFIG_URL = ResIds.getResourceString("CONFIG_URL");
        DATA_CENTER = ResIds.getResourceString("DATA_CENTER");
        PRIVACY_URL = ResIds.getResourceString("PRIVACY_URL");
        MAIN_CLASS = ResIds.getResourceString("MAIN_CLASS");
        sContext = context;

        // a.a.a.h.b.a receives the Application only after every configuration field and sContext
        // have been assigned.
        a.a.a.h.b.a(context);
    }

    public static boolean isActive() {
        // Reads a flag from the private preferences file "xx", and an absent key gives false.
        // sContext must already be set by init, or the call throws.
        SharedPreferences sp = sContext.getSharedPreferences("xx", Context.MODE_PRIVATE);
        return sp.getBoolean("active", false);
    }

    public static boolean isFrontApp() {
        return a.a.a.h.b.i();
    }

    public static boolean isInActive() {
        SharedPreferences sp = sContext.getSharedPreferences("xx", Context.MODE_PRIVATE);
        return sp.getBoolean("inactive", false);
    }

    public static void onCreate(Activity activity, boolean needLog, int analysisPercentage) {
        a.a.a.h.b.a(activity, needLog, analysisPercentage);
    }

    public static void onEvent(Context context, String type,
                               HashMap<String, Object> mapData) {
        if (mapData != null && mapData.containsKey("event")) {
            // The cast sits inside try, so an "event" value that is not a String only skips the
            // log line.
            try {
                Logger.log("onEvent "+type+":" + (String) mapData.get("event"));
            } catch (Exception e) {
            }
        }
        try {
            // The value argument is always 0.0. Any exception is logged and swallowed, so callers
            // never see it.
            TalkingDataSDK.onEvent(context, type, 0.0, mapData);
        } catch (Exception e) {
            Logger.error("onEvent:" + e.getMessage());
        }
    }

    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return a.a.a.h.b.a(activity,keyCode,event);
    }

    public static void onLevelUp() {
        d.a().a(currentActivity, d.b.LEVEL);
    }

    public static void onPause(Activity activity) {
        a.a.a.h.b.b(activity);
    }

    public static void onRestart(Activity activity) {
        a.a.a.h.b.c(activity);
    }

    public static void onResume(Activity activity) {
        a.a.a.h.b.d(activity);
    }

    public static void onRewardClick() {
        d.a().a(currentActivity, d.b.RVClick);
    }

    public static void onRewardClose() {
        // Passes the boot-relative elapsedRealtime clock, not wall-clock time.
        c.a().a(SystemClock.elapsedRealtime());
    }

    public static void onRewardShow() {
        d.a().a(currentActivity, d.b.RVShow);
    }

    public static void showAd(boolean isCached) {
        c.a().a(isCached);
    }

    public static void showHybridAd(boolean isCached) {
        c.a().b(isCached);
    }
}
