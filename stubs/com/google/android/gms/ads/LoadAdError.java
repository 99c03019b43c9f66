// Stand-in for the ad SDK's LoadAdError (the ad SDK is not served here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
