package a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/** The SDK's stored state, in the preferences file "xx" that SDK also reads. */
public class d {

    private static SharedPreferences sp(Context context) {
        // The config reader in a.a.a.f.b writes to the same file name, so renaming one splits the
        // state.
        return context.getSharedPreferences("xx", Context.MODE_PRIVATE);
    }

    /** Written with commit(), since the disagree path ends the process right after this call. */
    public static void a(Context context, boolean agreed) {
        sp(context).edit().putBoolean("privacy", agreed).commit();
    }

    public static boolean d(Context context) {
        // With no stored answer this gives false, which counts as not agreed.
        return sp(context).getBoolean("privacy", false);
    }

    /** Keeps the elapsedRealtime at which the float icon was closed. */
    public static void h(Context context) {
        sp(context).edit().putLong("icon_close", SystemClock.elapsedRealtime()).apply();
    }

    public static long b(Context context) {
        // 0 when the icon was never closed.
        return sp(context).getLong("icon_close", 0);
    }
}
