/*
 * Drives a whole launch under Robolectric and prints what it sees instead of asserting. It builds
 * the splash, reads the consent dialog's texts, taps agree, then builds whichever activity the
 * splash started and waits for the remote config to arrive.
 */
package com.android.common.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.common.R;
import com.android.common.SDK;
import com.android.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the SDK as Android would: the splash, its consent dialog, then the game. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.tv_custom_privacy_title, R.id.tv_privacy_content,
                R.id.btn_custom_privacy_cancel, R.id.btn_custom_privacy_sure}) {
            // The cast expects each of the four ids to be a TextView inside the dialog.
            System.out.println("dialog: " + ((TextView) dialog.findViewById(id)).getText());
        }
        System.out.println("tap 同意");
        dialog.findViewById(R.id.btn_custom_privacy_sure).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so the run follows whatever MAIN_CLASS names
        // instead of a fixed activity.
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(main, next).setup().get();
        // The config is read on its own thread, so this polls up to 50 times at 100 ms, about 5 s;
        // after that the id prints empty.
        for (int i = 0; i < 50 && SDK.getRewardSlotId().isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("running: " + game.getClass().getName());
        System.out.println("isFrontApp: " + SDK.isFrontApp());
        System.out.println("reward slot id: " + SDK.getRewardSlotId());
    }
}
