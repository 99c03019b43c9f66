// Stand-in for the VPN SDK's OpenVPN transport factories (the VPN SDK is not served here).
package e.l.a;

import e.d.k.x7;

public class h_2 {
    public static x7 a() {
        return new x7("openvpn-tcp");
    }

    public static x7 b() {
        return new x7("openvpn-udp");
    }
}
