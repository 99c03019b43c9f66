// Stand-in for the material icon library's icon set (not served here): the icons the player names.
package j.b.a;

public class b {
    public enum b_2 {
        SHUFFLE, REPEAT_OFF, REPEAT_ONCE, REPEAT, PHONE_ROTATE_LANDSCAPE, PHONE_ROTATE_PORTRAIT, SCREEN_ROTATION
    }
}
