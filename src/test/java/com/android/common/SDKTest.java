/*
 * Robolectric tests of the SDK as a whole: consent, resource lookup by name, config loading,
 * lifecycle and the back key, sampled analytics, game events and the gap between a reward video
 * and other ads. Events are checked through the log lines the analytics class writes under the
 * TalkingData tag. The sandbox keeps static singletons alive between tests, so a test that needs
 * fresh state clears them by reflection first. loadConfig reads a local JSON file synchronously,
 * so its slot ids are set on return.
 */
package com.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.f.b;
import a.a.a.f.c;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.example.MainActivity;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    /** Singletons outlive a test in Robolectric's sandbox: tests put back what they rely on. */
    public static void reset(Class<?> type, String field, Object value) throws Exception {
        // getDeclaredField sees only fields declared on type itself, and set with a null target
        // works only on a static field.
        Field f = type.getDeclaredField(field);
        // Needed because the singleton fields are private.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** What reached TalkingData, as "eventId value params". */
    public static List<String> events(String eventId) {
        // Each line reads id, space, value, space, params; the space added to the filter keeps
        // "Game" from matching a longer id such as "GameOver".
        return ShadowLog.getLogsForTag("TalkingData").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(eventId + " ")).collect(Collectors.toList());
    }

    public static void loadConfig() {
        // A file: URL is resolved against the working directory and read through java.net.URL like
        // an http one.
        SDK.CONFIG_URL = "file:stubs/config.json";
        b.b().a(RuntimeEnvironment.getApplication());
    }

    @Test
    public void consentIsAskedOnceThenTheGameStarts() throws Exception {
        // Starts without a popup left over from another test.
        reset(PolicyPopup.class, "sInstance", null);
        // A splash that went away without an answer: the next one shows the dialog on itself.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the activity it was shown on, so its base context identifies
        // the second splash.
        assertEquals(first, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_custom_privacy_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_content)).getText();
        // The first link span in the consent text must point at SDK.PRIVACY_URL.
        assertEquals(SDK.PRIVACY_URL, text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        // Nothing may start before an answer is given.
        assertNull(shadowOf(first).getNextStartedActivity());

        dialog.findViewById(R.id.btn_custom_privacy_sure).performClick();
        // Agreeing stores the privacy flag, finishes the splash and starts the game's activity.
        assertTrue(a.a.a.d.d(first));
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // An unchanged dialog count after a second splash shows that consent is not asked again.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resourcesAreReadByName() {
        ResIds.setContext(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), ResIds.getResourceString("MAIN_CLASS"));
        // Unknown names give an empty string or an empty array, not null or an exception.
        assertEquals("", ResIds.getResourceString("NO_SUCH_KEY"));
        assertEquals(0, ResIds.getResourceStringArray("NO_SUCH_KEY").length);
    }

    @Test
    public void configIsLoadedByInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton is cleared so slot ids from an earlier test can't hide a failed read.
        reset(b.class, "sInstance", null);
        SDK.sContext = app;
        SDK.CONFIG_URL = "file:stubs/no-such-config.json";
        // A missing file makes the read fail, so the slot id stays empty and the active flag
        // false.
        b.b().a(app);
        assertEquals("", SDK.getRewardSlotId());
        assertFalse(SDK.isActive());

        // init reads the config on its own thread, so the test polls up to 5 s, at 50 × 100 ms.
        SDK.init(app);
        for (int i = 0; i < 50 && SDK.getRewardSlotId().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("reward-slot-1", SDK.getRewardSlotId());
        assertTrue(SDK.isActive());
        assertFalse(SDK.isInActive());
    }

    @Test
    public void lifecycleAndBackKey() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // isFrontApp follows resume and pause.
        assertTrue(SDK.isFrontApp());
        game.pause();
        assertFalse(SDK.isFrontApp());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed and moves the task back instead of finishing the activity.
        assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(game.get().isFinishing());
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Any other key returns false, leaving it to Activity.
        assertFalse(SDK.onKeyDown(game.get(), KeyEvent.KEYCODE_VOLUME_UP, volume));
    }

    @Test
    public void eventsReachTalkingDataOnlyOnSampledLaunches() throws Exception {
        // Clears the init flag so an init from an earlier test can't let the 0 percent launch send
        // events.
        reset(TalkingDataSDK.class, "sInit", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", 7);
        // With 0, nextInt(100) is never below it, so analytics never starts and the event is
        // dropped.
        SDK.onCreate(activity, true, 0);
        SDK.onEvent(activity, "Test", map);
        assertTrue(events("Test").isEmpty());

        // With 100, nextInt(100) gives 0 to 99, always below it, so analytics starts.
        SDK.onCreate(activity, true, 100);
        SDK.onEvent(activity, "Test", map);
        // The expected 0.0 is the value SDK.onEvent passes; the params print as the map's
        // toString.
        assertEquals("Test 0.0 {event=7}", events("Test").get(0));
    }

    @Test
    public void gameProgressIsSent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SDK.onLevelUp();
        SDK.onRewardShow();
        SDK.onRewardClick();
        // The list order must match the call order, one event per call.
        assertEquals(List.of("Game 0.0 {event=LEVEL}", "Game 0.0 {event=RVShow}", "Game 0.0 {event=RVClick}"),
                events("Game"));
    }

    @Test
    public void adsShowExceptRightAfterARewardVideo() throws Exception {
        // A fresh ad singleton, so a reward close time from another test can't block these ads.
        reset(c.class, "sInstance", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        loadConfig();
        SDK.showAd(true);
        // Loads answer on the main looper, so it must run its tasks before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(events("Interstitial").contains("Interstitial 0.0 {event=onAdShow}"));
        SDK.showHybridAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events("Hybrid").contains("Hybrid 0.0 {event=onAdShow}"));

        // Starts the 30 s gap for both ad types.
        SDK.onRewardClose();
        int shown = ShadowDialog.getShownDialogs().size();
        SDK.showAd(false);
        SDK.showHybridAd(false);
        // Both requests above were refused at call time, so 29 s later there is still no new
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Two more seconds makes 31 since the close, past the gap, so the next request loads and
        // shows exactly one dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SDK.showAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
