// Stand-in for the Audience Network SDK's NativeAd: no ad service is reached.
package com.facebook.ads;

import android.content.Context;

import stub.AdNetwork;

/**
 * Unlike the real SDK, a load never fires onMediaDownloaded.
 */
public class NativeAd implements Ad {
    private final Context context;
    final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(context, InterstitialAd.TAG, "native " + placementId, () -> listener.onAdLoaded(this),
                () -> listener.onError(this, new AdError()));
    }
}
