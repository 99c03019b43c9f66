package app.shared.core.lib.base.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download dialog's saved choices.
 */
public class DownloadSettings {
    private final SharedPreferences prefs;

    public DownloadSettings(Context context) {
        prefs = context.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
    }

    /** Remembers that the MP4 format was chosen. */
    public void saveFormatChoice() {
        prefs.edit().putString("format", "mp4").apply();
    }

    public void setAskAgain(boolean askAgain) {
        prefs.edit().putBoolean("ask_again", askAgain).apply();
    }
}
