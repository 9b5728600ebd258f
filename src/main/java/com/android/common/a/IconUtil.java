/*
 * Keeps one floating icon ad from the vivo SDK on screen and reloads it on a timer. showIcon reads
 * the slot id from b.b().w, skips requests within 60 s of the value d.b returns, destroys the
 * previous ad, and loads a new one whose listener shows it at the requested position once it is
 * ready. Close, click and failure queue a MSG_REFRESH_ICON message for 30, 1 or 15 seconds later,
 * and the handler then calls showIcon again with SDK.currentActivity and the stored x, y. Each
 * step is reported through SDK.onEvent under the type "Icon".
 */
package com.android.common.a;

import a.a.a.d;
import a.a.a.f.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.common.Logger;
import com.android.common.SDK;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import java.util.HashMap;

public class IconUtil {

    private static final int MSG_REFRESH_ICON = 12345;
    public UnifiedVivoFloatIconAd mIconAd;
    /**
     * Last requested position, reused by the timed refresh; an x of -1 makes the ad use
     * showAd(activity) with its default placement.
     */
    private int x = -1;
    private int y = -1;

    private static IconUtil sInstance = null;
    private IconUtil(){

    }

    /**
     * Not synchronized. The first call also builds mHandler, which reads SDK.currentActivity, so
     * that field must be non-null by then.
     */
    public static IconUtil getInstance() {
        if (sInstance == null) {
            sInstance = new IconUtil();
        }

        return sInstance;
    }

    /**
     * Bound to the current Activity's main looper, so refresh messages and the show posted from
     * onAdReady run on the UI thread.
     */
    private Handler mHandler = new Handler(SDK.currentActivity.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_REFRESH_ICON) {
                showIcon(SDK.currentActivity, x, y);
            }
        }
    };

    /**
     * Destroy is posted to the UI thread, so when called off the main thread it may run after
     * showIcon has already assigned a new mIconAd. It destroys the ad held at the call, and clears
     * the field only if that ad is still there.
     */
    public void destroyIcon() {
        final UnifiedVivoFloatIconAd iconAd = mIconAd;
        CommonUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iconAd != null) {
                    try {
                        iconAd.destroy();
                    } catch (Exception e) {

                    }
                    if (mIconAd == iconAd) {
                        mIconAd = null;
                    }
                }
            }
        });

    }

    private void refreshIcon(int secs) {
        // Removing pending messages first keeps one refresh queued: a click (1 s) after a failure
        // (15 s) replaces the 15 s timer.
        mHandler.removeMessages(MSG_REFRESH_ICON);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ICON, secs * 1000L);
    }

    public void showIcon(Activity activity, int posX, int posY) {
        try {
            String adId = b.b().w;

            // A null or empty slot id returns here before x and y are stored, so a later refresh
            // keeps the earlier position.
            if (TextUtils.isEmpty(adId)) {
                return;
            }

            x = posX;
            y = posY;

            // No request within 60 s of the icon's last close, measured against the stored
            // elapsedRealtime of that close.
            // Elapsed time resets on reboot, so a negative difference means the value was stored
            // before a reboot and holds nothing back.
            long lastCloseTime = d.b(activity);
            long sinceLastClose = SystemClock.elapsedRealtime() - lastCloseTime;
            if (sinceLastClose >= 0 && sinceLastClose < 60 * 1000) {
                Logger.error("req too often");
                return;
            }

            // The previous ad is released before the new one is created; on the main thread, this
            // happens inline.
            destroyIcon();

            AdParams.Builder builder = new AdParams.Builder(adId);
            builder.setWxAppid(SDK.WX_APPID);

            mIconAd = new UnifiedVivoFloatIconAd(activity, builder.build(), new UnifiedVivoFloatIconAdListener() {
                @Override
                public void onAdReady() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("event", "onAdReady");
                    SDK.onEvent(SDK.currentActivity, "Icon", map);
                    if (mHandler != null) {
                        // The show is posted to mHandler, which moves it onto the main looper
                        // whatever thread delivers onAdReady. It uses the captured posX, posY and
                        // activity, not the fields.
                        mHandler.post(() -> showAdAt(posX, activity, posY));
                    }
                }

                private void showAdAt(int adX, Activity adActivity, int adY) {
                    try {
                        if (adX != -1) {
                            // mIconAd is read when the post runs, so if showIcon has replaced it
                            // in the meantime, the newer ad is the one shown.
                            mIconAd.showAd(adActivity, adX, adY);
                        } else {
                            mIconAd.showAd(adActivity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClose() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("event", "onAdClose");
                    SDK.onEvent(SDK.currentActivity, "Icon", map);
                    // 图标文字关闭时间记录
                    d.h(SDK.currentActivity);
                    // Refresh delays are 30 s after a close, 1 s after a click and 15 s after a
                    // failure.
                    refreshIcon(30);
                }

                @Override
                public void onAdShow() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("event", "onAdShow");
                    SDK.onEvent(SDK.currentActivity, "Icon", map);
                }

                @Override
                public void onAdClick() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("event", "onAdClick");
                    SDK.onEvent(SDK.currentActivity, "Icon", map);
                    refreshIcon(1);
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("event", "onAdFailed");
                        // getCode and getMsg run inside the try, so an exception while building
                        // this event also skips the 15 s refresh, and no retry is queued.
                        map.put("errCode", vivoAdError.getCode());
                        map.put("errMsg", vivoAdError.getMsg());
                        SDK.onEvent(SDK.currentActivity, "Icon", map);
                        refreshIcon(15);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // loadAd runs only after mIconAd has been assigned, so showAdAt finds the field set
            // when the listener fires.
            mIconAd.loadAd();
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", "loadAd");
            SDK.onEvent(SDK.currentActivity, "Icon", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
