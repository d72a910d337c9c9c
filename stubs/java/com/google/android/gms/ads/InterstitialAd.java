// Stand-in for the AdMob SDK's InterstitialAd: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import stub.AdNetwork;

/**
 * show() fires onAdOpened before a load too, which the real SDK skips; onAdClosed never follows.
 */
public class InterstitialAd {
    static final String TAG = "AdMob";
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.load(context, TAG, "interstitial " + adUnitId, listener::onAdLoaded,
                () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public void show() {
        Log.i(TAG, "interstitial " + adUnitId + " shown");
        listener.onAdOpened();
    }
}
