package app.shared.core.lib.utils;

public class AppState {
    /** Set when a download starts, so the screen that resumes next opens the downloads list. */
    public static boolean downloadStarted = false;
}
