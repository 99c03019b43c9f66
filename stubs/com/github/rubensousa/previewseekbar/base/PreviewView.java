// Stand-in for the preview seek bar library's preview view (not served here): its listeners hear
// when a preview starts, moves and stops.
package com.github.rubensousa.previewseekbar.base;

public interface PreviewView {
    interface OnPreviewChangeListener {
        void onStartPreview(PreviewView previewView, int progress);

        void onStopPreview(PreviewView previewView, int progress);

        void onPreview(PreviewView previewView, int progress, boolean fromUser);
    }

    void addOnPreviewChangeListener(OnPreviewChangeListener listener);
}
