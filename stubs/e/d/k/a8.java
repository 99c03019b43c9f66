// Stand-in for the VPN SDK's instance (the VPN SDK is not served here). There is no VPN service
// on this host: c() logs in at once with a user made from the client info, and connect and
// disconnect only change the connected state that isConnected() reports.
package e.d.k;

import com.anchorfree.partner.api.ClientInfo;

import e.d.g.d.i.g_2;
import e.d.o.p.b;
import e.d.o.p.c_2;

public class a8 {
    private final ClientInfo clientInfo;
    private boolean connected;

    a8(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Backend c() {
        return new Backend();
    }

    public void connect(c_2 callback) {
        connected = true;
        callback.a();
    }

    public void disconnect(c_2 callback) {
        connected = false;
        callback.a();
    }

    public boolean isConnected() {
        return connected;
    }

    public class Backend {
        public void j(e.d.g.d.d.a method, b<g_2> callback) {
            callback.b(new g_2(clientInfo));
        }
    }
}
