/*
 * Sends a view intent for the privacy policy address held in the string resources, so a browser or
 * other viewer opens it.
 */
package app.player.calls.shared.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalmetra.calls.playersfree.R;

public class PolicyHelper {
    /** Opens the privacy policy in a browser. */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
