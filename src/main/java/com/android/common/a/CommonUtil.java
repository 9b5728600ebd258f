/*
 * Static helpers used by the ad code: an index-tracking sort, density conversions, screen size,
 * guessing an ad's source from its URLs, several VPN and proxy checks, and a main-thread runner.
 * The network checks catch their own exceptions and return false on failure. runOnUiThread relies
 * on SDK.currentActivity when called off the main thread.
 */
package com.android.common.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.common.Logger;
import com.android.common.SDK;
import com.vivo.ad.nativead.NativeResponse;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class CommonUtil {
    public static final String AD_SOURCE_UNKNOWN = "unknown";

    //冒泡排序，返回排序后各位置对应的原下标
    public static int[] arraySort(int[] array, boolean desc) {
        // Sorts array in place and swaps index alongside it. For example, {3,1,2} ascending
        // becomes {1,2,3} with index {1,2,0}. Equal values are never swapped, so they keep their
        // original order, and an empty array returns an empty index.
        int len = array.length;
        int[] index = new int[len];
        for (int i = 0; i < len; i++) {
            index[i] = i;
        }

        try {
            for (int i = 0; i < array.length; i++) {
                for (int j = 0; j < array.length - i - 1; j++) {
                    if (desc) {
                        if (array[j] < array[j + 1]) {
                            int temp = array[j];
                            array[j] = array[j + 1];
                            array[j + 1] = temp;

                            int tempIndex = index[j];
                            index[j] = index[j + 1];
                            index[j + 1] = tempIndex;
                        }
                    } else {
                        if (array[j] > array[j + 1]) {
                            int temp = array[j];
                            array[j] = array[j + 1];
                            array[j + 1] = temp;

                            int tempIndex = index[j];
                            index[j] = index[j + 1];
                            index[j + 1] = tempIndex;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return index;
    }

    /**
     * The first match wins in the order vivo, oppo, tt, gdt, so a URL containing both "vivo" and
     * "gdt" maps to "vivo". A null URL or no match gives "unknown", and matching is a
     * case-sensitive substring search.
     */
    private static String checkAdSource(final String adSourceUrl) {
        String source = AD_SOURCE_UNKNOWN;
        if (adSourceUrl != null) {
            if (adSourceUrl.contains("vivo")) {
                source = "vivo";
            } else if (adSourceUrl.contains("heytap") || adSourceUrl.contains("oppo")) {
                source = "oppo";
            } else if (adSourceUrl.contains("toutiao") || adSourceUrl.contains("bytedance") || adSourceUrl.contains("csjplatform")) {
                source = "tt";
            } else if (adSourceUrl.contains("gdt") || adSourceUrl.contains("tencent") || adSourceUrl.contains("e.qq") || adSourceUrl.contains("wechat")) {
                source = "gdt";
            }
        }
        return source;
    }

    public static int dp2Pixel(Context context, int dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer arithmetic against DENSITY_DEFAULT (160) multiplies before dividing. For
        // example, 5 dp at 420 dpi gives 2100/160 = 13, with the fraction truncated.
        return dpValue * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Tries the first image URL, then the icon URL, then the ad-mark URL, stopping at the first
     * one checkAdSource recognises. A null or empty image list goes straight to the icon URL.
     */
    public static String getAdSource(NativeResponse nativeResponse) {
        String iconUrl = nativeResponse.getIconUrl();
        String adMarkUrl = nativeResponse.getAdMarkUrl();
        Logger.error("getAdSource iconUrl:" + iconUrl);
        String imgUrl = null;
        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
            imgUrl = nativeResponse.getImgUrl().get(0);
            Logger.error("getAdSource imgUrl:" + imgUrl);
        }
        String source = checkAdSource(imgUrl);
        if (AD_SOURCE_UNKNOWN.equals(source)) {
            source = checkAdSource(iconUrl);
            if (AD_SOURCE_UNKNOWN.equals(source)) {
                source = checkAdSource(adMarkUrl);
            }
        }

        return source;
    }

    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped; among the rest,
                    // only the names tun0 and ppp0 return true.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Logger.error("isVPNProxy:" + intf.getName());
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean isVpnUsed2(Context context) {
        try {
            // 检查 vpn 代理
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            Logger.error("isVPNProxy2:" + (info != null ? info.toString() : "not vpn"));
            // Null info or a disconnected VPN network returns false.
            if (info != null && info.isConnected()) {
                return true; // The VPN is up
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean isVpnUsed3(Context context) {
        try {
            // 检查 vpn 代理
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network ref = mgr.getActiveNetwork();
            if (ref != null) {
                NetworkCapabilities capabilities = mgr.getNetworkCapabilities(ref);
                Logger.error("isVPNProxy3:" + (capabilities != null ? capabilities.toString() : "not vpn"));
                if (capabilities != null) {
                    // Only the active network is examined, and either a VPN or an Ethernet
                    // transport on it returns true.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiProxy(Context context) {
        // From ICS on, the proxy comes from JVM system properties; before that, it comes from
        // android.net.Proxy. Either way, a proxy counts only with a non-empty host and a port
        // other than -1.
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;

        try {
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1 and so reads as no proxy. A non-numeric value
                // throws NumberFormatException, which the catch below turns into false.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
                Logger.error("isWifiProxy:" + proxyAddress + "," + portStr);
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }

            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Exception e) {
        }

        return false;
    }

    public static int px2dp(Context context,float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 50 px at density 3.0 gives 16.67 + 0.5
        // = 17.17, which becomes 17.
        return (int) (pxValue / scale + 0.5f);
    }

    //切换到主线程执行
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread, the runnable runs inline and its exceptions are caught here. Off it,
        // the runnable is posted through SDK.currentActivity: a null activity is logged, but a
        // posted runnable that throws does so later, outside this catch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.error("runOnUiThread:" + e.getMessage());
            }
        } else {
            try {
                SDK.currentActivity.runOnUiThread(runnable);
            } catch (Exception e) {
                Logger.error("runOnUiThread:" + e.getMessage());
            }
        }
    }

    public static int screenHeight(Context context) {
        // Size of the default display in pixels, from the deprecated Display getters.
        return ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int screenWidth(Context context) {
        return ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
}
