/*
 * Keeps two player settings in the private player_session preferences file: whether background
 * play is on (off by default) and the screen orientation to use (full sensor by default).
 * getInstance builds a new object on each call, but every instance reads and writes the same file
 * through the application context. Setters save with apply, which writes in the background.
 */
package e.video.player.app.playback.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The player's kept settings: background play and the chosen orientation.
 */
public class SessionManger {
    private final SharedPreferences prefs;

    private SessionManger(Context context) {
        // Using the application context keeps the preferences from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("player_session", Context.MODE_PRIVATE);
    }

    public static SessionManger getInstance(Context context) {
        return new SessionManger(context);
    }

    public boolean isBackgroundPlayEnabled() {
        return prefs.getBoolean("background_play", false);
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        prefs.edit().putBoolean("background_play", enabled).apply();
    }

    public int getSavedOrientation() {
        return prefs.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public void setSavedOrientation(int orientation) {
        prefs.edit().putInt("orientation", orientation).apply();
    }
}
