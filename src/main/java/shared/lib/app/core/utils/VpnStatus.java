package shared.lib.app.core.utils;

import com.jalmetra.calls.playersfree.ExtraClass.Appcontroller;

public class VpnStatus {
    /** Whether the VPN SDK reports a connection. */
    public static boolean isConnected() {
        Appcontroller app = Appcontroller.getInstance();
        return app.vpnSdk != null && app.vpnSdk.isConnected();
    }
}
