// Stand-in for the VPN SDK's entry point (the VPN SDK is not served here): i() makes the one
// instance that g() returns; the transports, notification and log level are kept only.
package e.d.k;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;

import e.d.o.p.c_2;

import java.util.List;

public class y7 {
    private static a8 instance;
    private static List<x7> transports;
    private static NotificationConfig notificationConfig;
    private static int logLevel;

    public static void z(List<x7> factories, c_2 callback) {
        transports = factories;
        callback.a();
    }

    public static a8 i(ClientInfo clientInfo, UnifiedSDKConfig config) {
        instance = new a8(clientInfo);
        return instance;
    }

    public static a8 g() {
        return instance;
    }

    public static void w(NotificationConfig config) {
        notificationConfig = config;
    }

    public static void u(int level) {
        logLevel = level;
    }
}
