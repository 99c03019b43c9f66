// Stand-in for the preview seek bar library's preview view (not served here), under the names its
// callers use: listeners of type a hear e (preview start), B (preview move) and l (preview stop).
package e.h.b.a;

public interface h_2 {
    interface a {
        void e(h_2 previewView, int progress);

        void l(h_2 previewView, int progress);

        void B(h_2 previewView, int progress, boolean fromUser);
    }

    void h(a listener);
}
