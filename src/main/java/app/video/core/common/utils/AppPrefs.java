/*
 * Reads and writes one flag in the "app_prefs" file through the context from
 * Appcontroller.getInstance(), so callers need no Context of their own.
 */
package app.video.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmetra.calls.playersfree.ExtraClass.Appcontroller;

/**
 * Whether the browser's loading note shows; its "don't show again" clears it.
 */
public class AppPrefs {
    /**
     * The preferences are fetched on every call rather than cached.
     */
    private static SharedPreferences prefs() {
        return Appcontroller.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isShowLoading() {
        // Reads as true until setShowLoading(false) has been stored.
        return prefs().getBoolean("show_loading", true);
    }

    public static void setShowLoading(boolean show) {
        prefs().edit().putBoolean("show_loading", show).apply();
    }
}
