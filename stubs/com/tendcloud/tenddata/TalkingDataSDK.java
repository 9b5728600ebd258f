// Stand-in for TalkingData's analytics SDK (not served by any registry here): events go to
// android.util.Log under the tag TalkingData instead of TalkingData's servers.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";
    private static boolean sInit;

    public static void init(Context context, String appId, String channelId, String custom) {
        sInit = true;
        Log.i(TAG, "init " + appId + " channel " + channelId);
    }

    /** An event sent before init is dropped. */
    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        if (sInit) {
            Log.i(TAG, eventId + " " + value + " " + params);
        }
    }
}
