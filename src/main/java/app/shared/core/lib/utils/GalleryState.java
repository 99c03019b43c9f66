package app.shared.core.lib.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * The app's download folders and download helpers. Each platform's files go into its own folder
 * under the app's folder in the public Downloads directory.
 */
public class GalleryState {
    public static final String ROOT_DIRECTORY = "PlayersFree/";
    /** The folder the Facebook downloader saves into. */
    public static String downloadDirectory = platformDirectory("FACEBOOK");

    /** A platform's folder, relative to the public Downloads directory. */
    public static String platformDirectory(String platform) {
        return ROOT_DIRECTORY + platform + "/";
    }

    public static File platformFolder(String platform) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), platformDirectory(platform));
    }

    public static void downloadFile(String url, String directory, Context context, String name, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, directory + name);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
    }

    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            showToast(activity, "App is not installed");
        }
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
