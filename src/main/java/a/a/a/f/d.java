/*
 * Sends one "Game" event per call through SDK.onEvent, whose only map entry is the enum constant's
 * name, using a singleton created on first call without synchronization.
 */
package a.a.a.f;

import android.app.Activity;

import com.android.common.SDK;

import java.util.HashMap;

/** The game's progress, sent as "Game" events. */
public class d {

    public enum b {
        LEVEL, RVClick, RVShow
    }

    private static d sInstance;

    public static d a() {
        if (sInstance == null) {
            sInstance = new d();
        }
        return sInstance;
    }

    public void a(Activity activity, b type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", type.name());
        SDK.onEvent(activity, "Game", map);
    }
}
