package a.a.a.h;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.android.common.Logger;
import com.android.common.SDK;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Random;

/** Lifecycle and app state. */
public class b {

    /** Loads the config off the main thread, where a device refuses network. */
    public static void a(Application application) {
        new Thread(() -> a.a.a.f.b.b().a(application)).start();
    }

    /** TalkingData is started on analysisPercentage percent of launches; the rest send no events. */
    public static void a(Activity activity, boolean needLog, int analysisPercentage) {
        // This is set before the sampling, so ads get the activity even on launches where
        // TalkingData stays off.
        SDK.currentActivity = activity;
        Logger.sEnabled = needLog;
        // nextInt(100) gives 0 to 99. So 0 never starts TalkingData, 100 always does, and 30
        // starts it on about 30 in 100 launches.
        if (new Random().nextInt(100) < analysisPercentage) {
            TalkingDataSDK.init(activity, SDK.TD_APPID, "vivo", "");
        }
    }

    public static boolean a(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background instead of finishing, and counts as
            // handled.
            activity.moveTaskToBack(true);
            return true;
        }
        return false;
    }

    public static void b(Activity activity) {
        // Only the flag changes; currentActivity keeps the paused activity.
        SDK.sResumed = false;
    }

    public static void c(Activity activity) {
        SDK.currentActivity = activity;
    }

    public static void d(Activity activity) {
        SDK.currentActivity = activity;
        SDK.sResumed = true;
    }

    public static boolean i() {
        return SDK.sResumed;
    }
}
