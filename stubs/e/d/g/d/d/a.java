// Stand-in for the VPN SDK's login method (the VPN SDK is not served here): a() is the anonymous login.
package e.d.g.d.d;

public class a {
    public static a a() {
        return new a();
    }
}
