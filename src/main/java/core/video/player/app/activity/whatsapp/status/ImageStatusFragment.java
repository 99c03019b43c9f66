/*
 * Status grid of image files. It accepts lower-cased names ending in .jpg, .jpeg, .png or .webp.
 */
package core.video.player.app.activity.whatsapp.status;

public class ImageStatusFragment extends StatusFragment {
    @Override
    protected boolean accepts(String fileName) {
        return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".webp");
    }
}
