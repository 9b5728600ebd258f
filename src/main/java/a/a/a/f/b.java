package a.a.a.f;

import android.content.Context;

import com.android.common.Logger;
import com.android.common.SDK;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The remote config, read from SDK.CONFIG_URL. */
public class b {
    /** Reward video slot id. */
    public String b = "";
    /** Float icon id. */
    public String w = "";
    /** Interstitial slot id. */
    public String i = "";
    /** Hybrid slot id. */
    public String h = "";

    private static b sInstance;

    public static b b() {
        if (sInstance == null) {
            sInstance = new b();
        }
        return sInstance;
    }

    /**
     * Reads the config through java.net.URL, so http and file URLs both work. The active and
     * inactive flags go to the preferences file "xx". A config that can't be read or parsed
     * changes nothing.
     */
    public void a(Context context) {
        try (InputStream in = new URL(SDK.CONFIG_URL).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The whole body is read before parsing and is decoded as UTF-8.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // optBoolean gives false for a missing key, so a config without these flags stores
            // both as false.
            context.getSharedPreferences("xx", Context.MODE_PRIVATE).edit()
                    .putBoolean("active", json.optBoolean("active"))
                    .putBoolean("inactive", json.optBoolean("inactive"))
                    .apply();
            // optString gives "" for a missing key, which c treats as no slot id. A body that
            // fails to parse throws before this point, so the previous ids stay.
            w = json.optString("icon_id");
            i = json.optString("interstitial_id");
            h = json.optString("hybrid_id");
            b = json.optString("reward_id");
        } catch (Exception e) {
            Logger.error("config " + SDK.CONFIG_URL + " err:" + e.getMessage());
        }
    }
}
