// Stand-in for the Audience Network SDK's InterstitialAd: no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

import stub.AdNetwork;

/**
 * show() returns true even when unloaded, where the real SDK returns false; no dismiss callback
 * follows.
 */
public class InterstitialAd implements Ad {
    static final String TAG = "FacebookAds";
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(context, TAG, "interstitial " + placementId, () -> listener.onAdLoaded(this),
                () -> listener.onError(this, new AdError()));
    }

    public boolean show() {
        Log.i(TAG, "interstitial " + placementId + " shown");
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
