// Stand-in for the ad SDK's FullScreenContentCallback (the ad SDK is not served here),
// under the names its callers use: a() when the ad is dismissed, c() when it shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void c() {
    }
}
