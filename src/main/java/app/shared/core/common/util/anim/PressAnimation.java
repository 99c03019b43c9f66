package app.shared.core.common.util.anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks views while they are pressed; their clicks still go through.
 */
public class PressAnimation {
    private final View[] views;

    private PressAnimation(View[] views) {
        this.views = views;
    }

    public static PressAnimation attachTo(View... views) {
        return new PressAnimation(views);
    }

    /** Pressed views shrink to the scale over the given time in milliseconds. */
    @SuppressLint("ClickableViewAccessibility")
    public PressAnimation setScale(int durationMs, float scale) {
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(scale).scaleY(scale).setDuration(durationMs).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(durationMs).start();
                }
                return false;
            });
        }
        return this;
    }
}
