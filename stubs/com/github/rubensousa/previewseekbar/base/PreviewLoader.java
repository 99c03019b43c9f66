// Stand-in for the preview seek bar library's preview loader (not served here).
package com.github.rubensousa.previewseekbar.base;

public interface PreviewLoader {
    void loadPreview(long currentPosition, long max);
}
