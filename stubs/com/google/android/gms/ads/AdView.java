// Stand-in for the ad SDK's banner view (the ad SDK is not served here): a view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
