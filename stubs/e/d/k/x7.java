// Stand-in for the VPN SDK's transport factory type (the VPN SDK is not served here).
package e.d.k;

public class x7 {
    public final String name;

    public x7(String name) {
        this.name = name;
    }
}
