/*
 * Robolectric tests of the float icon and of CommonUtil's helpers: index sorting, guessing an ad's
 * source from its URLs, density conversion, and proxy and VPN detection. The icon test walks one
 * icon through showing, being replaced, closing by long press, the hold-off before the next load,
 * and a retry after a load for a gone activity. It borrows the reset, config and event helpers of
 * SDKTest, and moves time only through the main looper's clock.
 */
package com.android.common.a;

import static com.android.common.SDKTest.events;
import static com.android.common.SDKTest.loadConfig;
import static com.android.common.SDKTest.reset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.example.MainActivity;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Runs the tasks due within secs and moves the looper's clock, which Robolectric's
     * SystemClock.elapsedRealtime follows.
     */
    private static void idleFor(int secs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs));
    }

    @Test
    public void iconShowsClosesAndRetries() throws Exception {
        // A fresh icon singleton, with no icon or close time from another test.
        reset(IconUtil.class, "sInstance", null);
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadConfig();
        // The content frame that addContentView adds the icon to.
        ViewGroup content = game.findViewById(android.R.id.content);
        // A close stored before a reboot, at a higher uptime than now, holds nothing back.
        game.getSharedPreferences("xx", 0).edit()
                .putLong("icon_close", SystemClock.elapsedRealtime() + 3600_000).commit();
        // The stored close lies an hour in the future, so now minus it is negative, and the test
        // expects the icon to show anyway.
        IconUtil.getInstance().showIcon(game, 10, 20);
        idleFor(0);
        // Shown again from another thread, the old icon goes and the new one stays.
        Thread other = new Thread(() -> IconUtil.getInstance().showIcon(game, 10, 20));
        other.start();
        other.join();
        idleFor(0);
        // A shown icon keeps its ad object in mIconAd.
        assertNotNull(IconUtil.getInstance().mIconAd);
        View icon = content.getChildAt(content.getChildCount() - 1);
        // x and y go straight through to the view's position in pixels.
        assertEquals(10f, icon.getX(), 0);
        assertEquals(20f, icon.getY(), 0);
        assertTrue(events("Icon").contains("Icon 0.0 {event=onAdShow}"));

        // A long press closes the icon; the test expects a close to block new loads for about a
        // minute.
        icon.performLongClick();
        int loads = Collections.frequency(events("Icon"), "Icon 0.0 {event=loadAd}");
        IconUtil.getInstance().showIcon(game, 10, 20);
        idleFor(59);
        // 59 s after the close, no loadAd event has been added.
        assertEquals(loads, Collections.frequency(events("Icon"), "Icon 0.0 {event=loadAd}"));

        // Two more seconds makes 61 s since the close, past the hold-off.
        idleFor(2);
        // A destroyed activity makes the ad's load fail.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        IconUtil.getInstance().showIcon(gone, 30, 40);
        idleFor(0);
        int children = content.getChildCount();
        // After 15 s the test expects one new icon on the game's content at x 30, even though the
        // failed load was for the gone activity.
        idleFor(15);
        assertEquals(children + 1, content.getChildCount());
        assertEquals(30f, content.getChildAt(children).getX(), 0);
        IconUtil.getInstance().destroyIcon();
        // destroyIcon removes the icon view and leaves the other children in place.
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void arraySortGivesTheOriginalIndices() {
        // Values 3,1,2 ascend as 1,2,3 from indices 1,2,0; with true they descend as 3,2,1 from
        // indices 0,2,1.
        assertArrayEquals(new int[] {1, 2, 0}, CommonUtil.arraySort(new int[] {3, 1, 2}, false));
        assertArrayEquals(new int[] {0, 2, 1}, CommonUtil.arraySort(new int[] {3, 1, 2}, true));
    }

    /**
     * A null img gives a null list, not an empty one, so that case is covered too.
     */
    private static NativeResponse ad(String img, String icon, String mark) {
        return new NativeResponse() {
            public String getIconUrl() { return icon; }
            public String getAdMarkUrl() { return mark; }
            public List<String> getImgUrl() { return img == null ? null : List.of(img); }
        };
    }

    @Test
    public void adSourceTriesImageThenIconThenMark() {
        // The image URL is tried first and decides even when the icon URL would give another
        // source.
        assertEquals("vivo", CommonUtil.getAdSource(ad("http://vivo.com/a", "http://oppo.com", null)));
        // An image URL matching nothing falls through to the icon URL, which decides before the
        // mark URL is tried.
        assertEquals("oppo", CommonUtil.getAdSource(ad("http://cdn.net/a", "http://heytap.com", "http://gdt.com")));
        assertEquals("tt", CommonUtil.getAdSource(ad(null, null, "http://toutiao.com")));
        assertEquals("gdt", CommonUtil.getAdSource(ad("http://e.qq.com", null, null)));
        // No URL matches any known host, so the result is "unknown".
        assertEquals("unknown", CommonUtil.getAdSource(ad(null, "http://cdn.net", null)));
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void densityConversionsTruncateAndRound() {
        Context context = RuntimeEnvironment.getApplication();
        // At 440 dpi the density is 2.75: 10 dp gives 27.5, truncated to 27.
        assertEquals(27, CommonUtil.dp2Pixel(context, 10));
        // 43 px / 2.75 is about 15.6, rounded to 16.
        assertEquals(16, CommonUtil.px2dp(context, 43));
    }

    @Test
    public void wifiProxyNeedsHostAndPort() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            System.setProperty("http.proxyHost", "proxy.local");
            // A host without a port is not reported as a proxy.
            assertFalse(CommonUtil.isWifiProxy(context));
            System.setProperty("http.proxyPort", "8080");
            assertTrue(CommonUtil.isWifiProxy(context));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // With both properties cleared in finally, no proxy is seen and no other test is affected.
        assertFalse(CommonUtil.isWifiProxy(context));
    }

    @Test
    public void vpnIsSeenOnlyOnAVpnNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Robolectric's default network is not a VPN.
        assertFalse(CommonUtil.isVpnUsed2(context));
        assertFalse(CommonUtil.isVpnUsed3(context));

        // A connected VPN network info and a VPN transport on the active network are both set, so
        // either way of checking sees a VPN.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        assertTrue(CommonUtil.isVpnUsed2(context));
        assertTrue(CommonUtil.isVpnUsed3(context));
    }
}
