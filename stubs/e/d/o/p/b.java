// Stand-in for the VPN SDK's result callback (the VPN SDK is not served here):
// a(error) on failure, b(result) on success.
package e.d.o.p;

import e.d.o.s.r;

public interface b<T> {
    void a(r reason);

    void b(T result);
}
