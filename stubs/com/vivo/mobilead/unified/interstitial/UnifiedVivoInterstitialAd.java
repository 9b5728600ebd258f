// Stand-in for vivo's ad SDK (not served by any registry here): no ad server is asked. A load
// answers later on the main looper, and the ad is a dialog holding a plain blue square with AD.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** An interstitial ad: a tap on it clicks it, dismissing its dialog closes it. */
public class UnifiedVivoInterstitialAd {
    private final Activity mActivity;
    private final UnifiedVivoInterstitialAdListener mListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** Fails when the activity is gone, as a network load would come back to nothing. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                mListener.onAdFailed(new VivoAdError(402, "activity is not available"));
            } else {
                mListener.onAdReady();
            }
        });
    }

    public void showAd() {
        TextView view = new TextView(mActivity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1E88E5);
        view.setOnClickListener(v -> mListener.onAdClick());
        int size = (int) (240 * mActivity.getResources().getDisplayMetrics().density);
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(view, new ViewGroup.LayoutParams(size, size));
        dialog.setOnDismissListener(d -> mListener.onAdClose());
        dialog.show();
        mListener.onAdShow();
    }
}
