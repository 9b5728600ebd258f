/*
 * Loads an interstitial or hybrid ad for the slot id held by the config singleton and shows it as
 * soon as it is ready. Each step is reported through SDK.onEvent under the ad type's name. Both
 * public entry points share one private loader, which refuses when the slot id is empty or a
 * reward video closed under 30 s ago. The singleton keeps the last reward close time, which
 * callers must set, and the ad being loaded.
 */
package a.a.a.f;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.common.Logger;
import com.android.common.SDK;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.HashMap;

/** Shows interstitial and hybrid ads on SDK.currentActivity. */
public class c {

    /**
     * Stays zero until a reward close is reported, and zero turns the 30 s gap check off.
     */
    private long mRewardCloseTime;
    /**
     * Kept in a field so onAdReady can call showAd once the load answers.
     */
    private UnifiedVivoInterstitialAd mAd;

    private static c sInstance;

    /**
     * Created on first call, without synchronization.
     */
    public static c a() {
        if (sInstance == null) {
            sInstance = new c();
        }
        return sInstance;
    }

    /** Keeps the elapsedRealtime at which the reward video closed. */
    public void a(long rewardCloseTime) {
        // Must come from elapsedRealtime, since the gap check subtracts it from elapsedRealtime.
        mRewardCloseTime = rewardCloseTime;
    }

    public void a(boolean isCached) {
        // The id stays empty until the config has been read, and then nothing loads.
        a("Interstitial", b.b().i, isCached);
    }

    public void b(boolean isCached) {
        a("Hybrid", b.b().h, isCached);
    }

    /** Loads nothing without a slot id, nor within 30 s of a reward video's close. */
    private void a(final String type, String slotId, boolean isCached) {
        if (TextUtils.isEmpty(slotId)) {
            Logger.error(type + " has no slot id");
            return;
        }
        // Example: a close at 100000 ms and a request at 125000 ms give 25000 < 30000, so nothing
        // loads; at 131000 ms the ad loads.
        if (mRewardCloseTime > 0 && SystemClock.elapsedRealtime() - mRewardCloseTime < 30 * 1000) {
            Logger.error(type + " too soon after the reward video");
            return;
        }
        AdParams.Builder builder = new AdParams.Builder(slotId);
        builder.setWxAppid(SDK.WX_APPID);
        // The ad is bound to the activity that is current when the load starts, not when it
        // becomes ready.
        mAd = new UnifiedVivoInterstitialAd(SDK.currentActivity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                event(type, "onAdReady");
                // A ready ad is shown at once and not kept for later.
                mAd.showAd();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAdFailed");
                map.put("errCode", vivoAdError.getCode());
                map.put("errMsg", vivoAdError.getMsg());
                // Error code and message ride in the same event map as the event name.
                SDK.onEvent(SDK.currentActivity, type, map);
            }

            @Override
            public void onAdClick() {
                event(type, "onAdClick");
            }

            @Override
            public void onAdShow() {
                event(type, "onAdShow");
            }

            @Override
            public void onAdClose() {
                event(type, "onAdClose");
            }
        });
        // The loadAd event is sent right after the request, before any listener callback can run
        // on the main looper.
        mAd.loadAd();
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "loadAd");
        // isCached is only reported; it does not change how the ad is loaded.
        map.put("isCached", isCached);
        SDK.onEvent(SDK.currentActivity, type, map);
    }

    private static void event(String type, String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", name);
        SDK.onEvent(SDK.currentActivity, type, map);
    }
}
