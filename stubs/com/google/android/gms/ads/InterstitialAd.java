// Stand-in for the ad SDK's InterstitialAd (the ad SDK is not served here): no ad is ever loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
}
