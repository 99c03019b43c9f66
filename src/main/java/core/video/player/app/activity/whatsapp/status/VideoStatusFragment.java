/*
 * Status grid of video files. It accepts lower-cased names ending in .mp4, .3gp or .mkv.
 */
package core.video.player.app.activity.whatsapp.status;

public class VideoStatusFragment extends StatusFragment {
    @Override
    protected boolean accepts(String fileName) {
        return fileName.endsWith(".mp4") || fileName.endsWith(".3gp") || fileName.endsWith(".mkv");
    }
}
