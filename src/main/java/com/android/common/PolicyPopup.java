/*
 * Shows a non-cancelable privacy-policy dialog over the given Activity when d.d returns false, and
 * routes the user's answer. showPolicyWindowIfNecessary stores the callback and decides whether to
 * show; startDialog builds the window, and dialogShow wires its views, turning the policy link
 * into a span that only logs its URL. Accepting calls d.a with true, cancels the dialog and then
 * runs the stored callback. Declining calls d.a with false and ends the process. getInstance must
 * be called first so that mContext refers to the Activity in use.
 */
package com.android.common;

import a.a.a.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Singleton that shows the privacy-policy dialog once per install state. Each getInstance call
 * hands it the Activity to show the dialog on, so a finished one is not reused.
 */
public class PolicyPopup {

    private Activity mContext;

    /**
     * Replaced on each showPolicyWindowIfNecessary call and may be null, which enterApp tolerates.
     */
    private SplashActivity.Callback mCallback;
    /**
     * Created anew by each startDialog call; enterApp cancels it, so the dialog must have been
     * built first.
     */
    private Dialog mDialog;

    private static PolicyPopup sInstance;

    private PolicyPopup(Activity context) {
        mContext = context;
    }

    /**
     * d.a receives true before the dialog is cancelled, and the callback runs only after both
     * steps.
     */
    private void enterApp() {
        d.a(mContext,true);
        mDialog.cancel();
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    /**
     * Html output is copied into a mutable builder so that each URLSpan can be overlaid with a
     * ClickableSpan covering the same range; the message from startDialog carries one link.
     */
    private CharSequence getClickableHtml(String str) {
        Spanned spannedHtml = Html.fromHtml(str);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The first call creates the instance; every call, the first included, rebinds mContext to the
     * Activity passed in.
     */
    public static PolicyPopup getInstance(Activity context) {
        if (sInstance == null) {
            sInstance = new PolicyPopup(context);
        }
        sInstance.mContext = context;
        return sInstance;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // The new span reuses the URL span's start, end and flags; the URLSpan is not removed, so
        // both spans cover the link text.
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Only logs the link's URL; nothing here opens it.
                Logger.log("PopupWindow click:"+urlSpan.getURL());
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void startDialog() {
        String msg = "<p>欢迎使用本产品！为了保护您的隐私和使用安全，请您务必仔细阅读我们的 <a href='" + SDK.PRIVACY_URL +
                "'>《隐私政策》</a>。在确认充分理解并同意后再开始使用此应用。感谢！<br/></p>";
        // show() runs before the window is configured because AlertDialog builds its own content
        // when shown, which would replace a layout set earlier. setCancelable(false) leaves the
        // two buttons as the only way out.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.hx_policy);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(android.R.style.Animation_Dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // This is an assignment, not an OR, so dim-behind is the only flag in these params.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);

            // Views are looked up only after setContentView above; with a null window, the dialog
            // stays up without the policy layout or buttons.
            dialogShow(window, msg);
        }
    }

    private void startFinish() {
        d.a(mContext,false);
        // The process exits right after d.a receives false, so no callback runs on this path.
        System.exit(-1);
    }

    private void dialogShow(Window window,String msg) {
        TextView title = window.findViewById(R.id.tv_custom_privacy_title);
        title.setText("温馨提示");
        TextView cancel = window.findViewById(R.id.btn_custom_privacy_cancel);
        TextView sure = window.findViewById(R.id.btn_custom_privacy_sure);
        cancel.setOnClickListener(v -> startFinish());
        sure.setOnClickListener(v -> enterApp());
        TextView privacy = window.findViewById(R.id.tv_privacy_content);
        privacy.setText(getClickableHtml(msg));
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showPolicyWindowIfNecessary(SplashActivity.Callback callback) {
        mCallback = callback;
        // When d.d returns true, nothing is shown and the stored callback is not invoked here.
        if (!d.d(mContext)) {
            // 隐私政策弹窗
            startDialog();
        }
    }
}
