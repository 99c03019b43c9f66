package app.vpn.client.core.util;

/**
 * App-wide settings and VPN session values. There is no remote config here, so the settings keep
 * their defaults unless code changes them.
 */
public class AppConfig {
    public static boolean customAdEnabled = false;
    public static String appOpenAdId = "app-open";
    /** A screen that reads this on resume closes itself when it is set. */
    public static boolean finishOnResume = false;
    public static String vpnUserInfo;
    public static String accessToken;

    public static void setVpnUserInfo(String userInfo) {
        vpnUserInfo = userInfo;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static boolean isCustomAdEnabled() {
        return customAdEnabled;
    }

    public static String getAppOpenAdId() {
        return appOpenAdId;
    }
}
