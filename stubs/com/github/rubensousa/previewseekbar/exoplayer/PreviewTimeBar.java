// Stand-in for the preview seek bar library's ExoPlayer time bar (not served here): while the
// user scrubs, it asks the preview loader for the frame at the scrub position and tells the
// preview listeners.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.github.rubensousa.previewseekbar.base.PreviewView;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, the time bar only passes its own scrub events to the preview listeners, with the
 * position cut to int, and calls the loader on each move with the last duration set (0 before
 * any).
 */
public class PreviewTimeBar extends DefaultTimeBar implements PreviewView {

    private final List<OnPreviewChangeListener> previewListeners = new ArrayList<>();
    private PreviewLoader previewLoader;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                for (OnPreviewChangeListener listener : previewListeners) listener.onStartPreview(PreviewTimeBar.this, (int) position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (previewLoader != null) previewLoader.loadPreview(position, duration);
                for (OnPreviewChangeListener listener : previewListeners) listener.onPreview(PreviewTimeBar.this, (int) position, true);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                for (OnPreviewChangeListener listener : previewListeners) listener.onStopPreview(PreviewTimeBar.this, (int) position);
            }
        });
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    public void setPreviewLoader(PreviewLoader loader) {
        previewLoader = loader;
    }

    @Override
    public void addOnPreviewChangeListener(OnPreviewChangeListener listener) {
        previewListeners.add(listener);
    }
}
