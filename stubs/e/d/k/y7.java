// Stand-in for the VPN SDK's entry point (the VPN SDK is not served here): i() makes the one
// instance that g() returns; with no VPN service here, the transports, notification and log level
// change nothing.
package e.d.k;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;

import e.d.o.p.c_2;

import java.util.List;

public class y7 {
    private static a8 instance;

    public static void z(List<x7> factories, c_2 callback) {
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
    }

    public static void u(int level) {
    }
}
