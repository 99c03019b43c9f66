// Stand-in for the material icon library's icon set (not served here): the icons the player names.
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {
    public enum IconValue {
        SHUFFLE, REPEAT_OFF, REPEAT_ONCE, REPEAT, PHONE_ROTATE_LANDSCAPE, PHONE_ROTATE_PORTRAIT, SCREEN_ROTATION
    }
}
