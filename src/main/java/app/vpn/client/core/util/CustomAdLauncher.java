package app.vpn.client.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The house ad: there is no ad service here, so it opens the app's own store page.
 */
public class CustomAdLauncher {
    public static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
