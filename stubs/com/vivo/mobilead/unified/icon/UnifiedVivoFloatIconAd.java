// Stand-in for vivo's ad SDK (not served by any registry here): no ad server is asked. A load
// answers later on the main looper, and the ad is a plain red square with the word AD.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A float icon ad: a tap clicks it, a long press closes it. */
public class UnifiedVivoFloatIconAd {
    private final Activity mActivity;
    private final UnifiedVivoFloatIconAdListener mListener;
    private TextView mView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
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

    public void showAd(Activity activity) {
        showAd(activity, 0, 0);
    }

    public void showAd(Activity activity, int x, int y) {
        destroy();
        mView = new TextView(activity);
        mView.setText("AD");
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(0xFFE53935);
        mView.setX(x);
        mView.setY(y);
        mView.setOnClickListener(v -> mListener.onAdClick());
        mView.setOnLongClickListener(v -> {
            destroy();
            mListener.onAdClose();
            return true;
        });
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(mView, new FrameLayout.LayoutParams(size, size));
        mListener.onAdShow();
    }

    public void destroy() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
