/*
 * Draws a play or pause glyph scaled to its bounds with one anti-aliased paint. showPlay and
 * showPause set a flag and invalidate the drawable, and draw picks the shape from that flag. Alpha
 * and color filter go straight to the same paint.
 */
package e.video.player.app.playback.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The play button's icon: a play triangle, or two pause bars.
 */
public class PlayPauseDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showingPause;

    public PlayPauseDrawable() {
        paint.setColor(0xFFFFFFFF);
    }

    public void showPlay(boolean animate) {
        showingPause = false;
        invalidateSelf();
    }

    public void showPause(boolean animate) {
        showingPause = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height();
        if (showingPause) {
            // Each pause bar spans 60% of the height, 20% in from the top and bottom. The left bar
            // covers 25% to 42% of the width and the right bar 58% to 75%. In a 100×100 box, for
            // example, the bars sit at x 25–42 and 58–75, y 20–80.
            canvas.drawRect(b.left + w * 0.25f, b.top + h * 0.2f, b.left + w * 0.42f, b.bottom - h * 0.2f, paint);
            canvas.drawRect(b.left + w * 0.58f, b.top + h * 0.2f, b.left + w * 0.75f, b.bottom - h * 0.2f, paint);
        } else {
            // The play triangle has its base at 30% of the width, 20% in from the top and bottom,
            // and its tip at 80% of the width at mid-height. A new Path is built on every draw.
            Path path = new Path();
            path.moveTo(b.left + w * 0.3f, b.top + h * 0.2f);
            path.lineTo(b.left + w * 0.8f, b.top + h * 0.5f);
            path.lineTo(b.left + w * 0.3f, b.bottom - h * 0.2f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shape covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
