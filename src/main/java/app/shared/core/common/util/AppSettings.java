package app.shared.core.common.util;

/**
 * The app's switches and colours. There is no remote config here, so they keep these defaults
 * unless code changes them.
 */
public class AppSettings {
    public static boolean vpnEnabled = true;
    public static boolean videoCallEnabled = true;
    public static boolean nextScreenEnabled = true;
    public static boolean exitDialogEnabled = true;
    public static String buttonColor = "#1565C0";
    public static String buttonTextColor = "#FFFFFF";
    /** The address behind NextActivity's link button; while empty the button does nothing. */
    public static String linkUrl = "";

    public static boolean isVpnEnabled() {
        return vpnEnabled;
    }

    public static boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public static boolean isNextScreenEnabled() {
        return nextScreenEnabled;
    }

    public static boolean isExitDialogEnabled() {
        return exitDialogEnabled;
    }

    public static String getButtonColor() {
        return buttonColor;
    }

    public static String getButtonTextColor() {
        return buttonTextColor;
    }

    public static String getLinkUrl() {
        return linkUrl;
    }
}
