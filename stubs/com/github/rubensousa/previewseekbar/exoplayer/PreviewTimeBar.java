// Stand-in for the preview seek bar library's ExoPlayer time bar (not served here): while the
// user scrubs, it asks the preview loader for the frame at the scrub position and tells the
// preview listeners.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

import e.h.b.a.h_2;

import java.util.ArrayList;
import java.util.List;

public class PreviewTimeBar extends DefaultTimeBar implements h_2 {

    public interface PreviewLoader {
        void loadPreview(long currentPosition, long max);
    }

    private final List<a> previewListeners = new ArrayList<>();
    private PreviewLoader previewLoader;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                for (a listener : previewListeners) listener.e(PreviewTimeBar.this, (int) position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (previewLoader != null) previewLoader.loadPreview(position, duration);
                for (a listener : previewListeners) listener.B(PreviewTimeBar.this, (int) position, true);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                for (a listener : previewListeners) listener.l(PreviewTimeBar.this, (int) position);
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
    public void h(a listener) {
        previewListeners.add(listener);
    }
}
