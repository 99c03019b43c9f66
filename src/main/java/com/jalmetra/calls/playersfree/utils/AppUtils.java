package com.jalmetra.calls.playersfree.utils;

import android.app.Activity;
import android.widget.Toast;

public class AppUtils {

    /**
     * The premium offer behind the header. There is no billing service here, so the app stays
     * unpaid: it says premium is not available and changes nothing.
     */
    public static void handleHeaderClick(Activity activity) {
        Toast.makeText(activity, "Premium is not available", Toast.LENGTH_SHORT).show();
    }
}
