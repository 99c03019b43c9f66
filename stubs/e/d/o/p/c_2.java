// Stand-in for the VPN SDK's completion callback (the VPN SDK is not served here);
// a_4 is the one that does nothing.
package e.d.o.p;

public interface c_2 {
    c_2 a_4 = () -> { };

    void a();
}
