// Stand-in for the VPN SDK's logged-in user (the VPN SDK is not served here): b() gives the
// client info the user was made for.
package e.d.g.d.i;

import com.anchorfree.partner.api.ClientInfo;

public class g_2 {
    private final ClientInfo clientInfo;

    public g_2(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ClientInfo b() {
        return clientInfo;
    }
}
