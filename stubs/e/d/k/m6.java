// Stand-in for one of the VPN SDK's transport factories (the VPN SDK is not served here).
package e.d.k;

public class m6 {
    public static x7 a() {
        return new x7("hydra");
    }
}
