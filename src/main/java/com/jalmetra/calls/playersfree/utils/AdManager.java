package com.jalmetra.calls.playersfree.utils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad service. There is no ad network here, so this is a plain stand-in: the ad gates
 * call back at once with false (no ad shown), and the ad slots stay empty.
 */
public class AdManager {

    public interface AdCallback {
        void onComplete(boolean result);
    }

    public static boolean nativeAdEnabled = false;
    public static boolean largeNativeAdEnabled = false;
    /** The loaded native ad; none is ever loaded. */
    public static Object nativeAd = null;
    public static List<Object> loadedNativeAds = new ArrayList<>();
    /** The ad shown in the exit dialog; none is ever loaded. */
    public static Object exitDialogData = null;

    /** The gate before a forward step. */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        callback.onComplete(false);
    }

    /** The gate before going back or leaving. */
    public static void showBackInterstitial(Activity activity, AdCallback callback) {
        callback.onComplete(false);
    }

    public static void loadNativeAd(Activity activity, LinearLayout layout, LinearLayout container, LinearLayout placeholder, int index, boolean large) {
    }

    public static void loadLargeNativeAd(Activity activity, LinearLayout layout, LinearLayout container, LinearLayout placeholder, int index, boolean large) {
    }

    public static void fillExitDialog(Activity activity, LinearLayout layout, LinearLayout container, TextView button) {
    }
}
