/*
 * Forwards each lifecycle callback to SDK after the matching super call, and offers key presses to
 * SDK before Activity's own handling.
 */
package com.android.common.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.common.SDK;

/** The host game's activity, named by MAIN_CLASS: it forwards its lifecycle to the SDK. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests expect needLog to switch debug logging and 100 to let every launch send
        // analytics events, since nextInt(100) is always below 100.
        SDK.onCreate(this, true, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.onRestart(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits, so a key the SDK consumes, such as back, never reaches
        // super.onKeyDown.
        return SDK.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
