// Stand-in for the material icon library's view (not served here): it shows a plain round
// placeholder in its colour, and names its icon in its content description.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import j.b.a.b;

public class MaterialIconView extends ImageView {
    private final GradientDrawable shape = new GradientDrawable();

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFFFFFFF);
        setImageDrawable(shape);
    }

    public void setIcon(b.b_2 icon) {
        setContentDescription(icon.name());
    }

    public void setColor(int color) {
        shape.setColor(color);
    }
}
