// Stand-in for the material icon library's view (not served here): it shows a plain round
// placeholder in its colour, with the name of its icon written on it (the icon set by setIcon,
// otherwise its content description).
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private final GradientDrawable shape = new GradientDrawable();
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFFFFFFF);
        setImageDrawable(shape);
        label.setColor(0xFF000000);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        setContentDescription(icon.name());
        invalidate();
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    // One word a line, as large as lets the longest word fit inside the round shape.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence name = getContentDescription();
        if (name == null) return;
        String[] words = name.toString().split("[ _]+");
        float width = 0.7f * (getWidth() - getPaddingLeft() - getPaddingRight());
        float height = 0.7f * (getHeight() - getPaddingTop() - getPaddingBottom());
        label.setTextSize(100);
        float longest = 1;
        for (String word : words) longest = Math.max(longest, label.measureText(word));
        float size = Math.min(100 * width / longest, height / words.length);
        label.setTextSize(size);
        float y = getHeight() / 2f - (words.length - 1) * size / 2f - (label.ascent() + label.descent()) / 2f;
        for (String word : words) {
            canvas.drawText(word, getWidth() / 2f, y, label);
            y += size;
        }
    }
}
