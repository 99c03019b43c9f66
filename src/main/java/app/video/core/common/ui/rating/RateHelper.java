/*
 * Keeps one flag in the "rate" preferences file; the note counts as needed until setRateNeeded
 * stores false.
 */
package app.video.core.common.ui.rating;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the rate note still has to be shown.
 */
public class RateHelper {
    private final SharedPreferences prefs;

    public RateHelper(Context context) {
        prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public boolean isRateNeeded() {
        // Defaults to true, so a fresh install still needs the note.
        return prefs.getBoolean("rate_needed", true);
    }

    public void setRateNeeded(boolean needed) {
        prefs.edit().putBoolean("rate_needed", needed).apply();
    }
}
