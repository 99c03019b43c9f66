// Stand-in for the expandable layout library (not served here): toggle() switches between expanded
// (shown) and collapsed (gone) at once, and reports the fraction and state to its listener.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        boolean expand = getVisibility() != View.VISIBLE;
        setVisibility(expand ? View.VISIBLE : View.GONE);
        if (listener != null) listener.onExpansionUpdate(expand ? 1f : 0f, expand ? EXPANDED : COLLAPSED);
    }
}
