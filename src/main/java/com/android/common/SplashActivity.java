package com.android.common;

import a.a.a.d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: reads the SDK's settings, asks for privacy consent once, then starts the
 * game's activity named by MAIN_CLASS.
 */
public class SplashActivity extends Activity {

    public interface Callback {
        void onComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init runs first, so settings and config are under way before the dialog or the game
        // starts.
        SDK.init(getApplication());
        PolicyPopup.getInstance(this).showPolicyWindowIfNecessary(this::startMain);
        // No dialog is shown when consent is already stored, and then the callback never runs.
        if (d.d(this)) {
            startMain();
        }
    }

    private void startMain() {
        startActivity(new Intent().setClassName(this, SDK.MAIN_CLASS));
        // The splash finishes so that back from the game does not return to it.
        finish();
    }
}
