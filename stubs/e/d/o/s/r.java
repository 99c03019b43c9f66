// Stand-in for the VPN SDK's error type (the VPN SDK is not served here).
package e.d.o.s;

public class r extends Exception {
    public r(String message) {
        super(message);
    }
}
