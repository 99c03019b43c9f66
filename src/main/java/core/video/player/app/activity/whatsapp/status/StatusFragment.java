/*
 * Base fragment for a grid of status files. onCreateView scans two fixed folders under external
 * storage, keeps the files that pass the subclass's accepts test, and hands them to
 * MediaFileAdapter with save as the listener. save copies the chosen file into the folder
 * GalleryState gives for the "WHATSAPP" key and reports the outcome in a toast.
 */
package core.video.player.app.activity.whatsapp.status;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.adapter.MediaFileAdapter;

import app.shared.core.lib.utils.GalleryState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the WhatsApp status files of one kind; saving one copies it into the WHATSAPP
 * download folder.
 */
public abstract class StatusFragment extends Fragment {
    /**
     * Both folder layouts are scanned and their results joined, so a file present in both shows
     * twice.
     */
    private static final String[] STATUS_FOLDERS = {
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "WhatsApp/Media/.Statuses"};

    /** Whether a file in the statuses folder belongs in this grid. */
    protected abstract boolean accepts(String fileName);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_media_grid, container, false);
        List<File> files = new ArrayList<>();
        for (String folder : STATUS_FOLDERS) {
            File[] found = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            // listFiles returns null when a folder is missing or unreadable, so that folder is
            // skipped.
            if (found == null) continue;
            for (File file : found) {
                // Names are lower-cased before the test, so subclasses compare against lower-case
                // extensions only.
                if (accepts(file.getName().toLowerCase())) files.add(file);
            }
        }
        MediaFileAdapter.show(view, files, this::save);
        return view;
    }

    private void save(File file) {
        File folder = GalleryState.platformFolder("WHATSAPP");
        // mkdirs creates any missing parent folders and simply returns false when the folder
        // already exists.
        folder.mkdirs();
        // A file of the same name in the target folder is overwritten. Both streams are closed
        // even if copying fails.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. Copying in 8 KB chunks keeps memory use
            // flat for large videos.
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Could not save", Toast.LENGTH_SHORT).show();
        }
    }
}
