/*
 * Counts down in a text view on the main thread. start resets the count and runs a tick that shows
 * the current number, plays the optional animation, decrements and posts itself again one second
 * later. Once the count is below 1, the tick calls the listener instead of posting, which ends the
 * loop. cancel removes any pending tick and clears the animation. start calls cancel first, so a
 * restart never leaves two loops running.
 */
package com.jalmetra.calls.playersfree.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a count down to 1 in a text view, one number a second with the animation, then tells
 * the listener.
 */
public class CountdownAnimator {

    public interface OnCountdownListener {
        void onCountdownDone(CountdownAnimator animator);
    }

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startCount;
    private int count;
    private Animation animation;
    private OnCountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With a start count of 3, the view shows 3, 2 and 1 one second apart, and the
            // listener fires a second after 1. A start count of 0 or less fires it at once without
            // showing anything.
            if (count < 1) {
                if (listener != null) listener.onCountdownDone(CountdownAnimator.this);
                return;
            }
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
            if (animation != null) textView.startAnimation(animation);
            count--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownAnimator(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void start() {
        cancel();
        count = startCount;
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        textView.clearAnimation();
    }
}
