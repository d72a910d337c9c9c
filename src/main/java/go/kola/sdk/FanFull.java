/*
 * Loads an Audience Network interstitial, shows it as soon as it arrives and retries on error.
 * Build makes up to three onLoad attempts in sequence, each started only from the previous
 * attempt's onFail. It reports to the caller once: onSuccess on the first load that succeeds, or
 * onFail only after the third error. Each onLoad replaces the shared interstitialAd field with a
 * new ad, so the field holds the latest attempt.
 */
package go.kola.sdk;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FanFull {
    /**
     * Shared by every attempt; the listener callbacks read this field rather than a captured
     * local.
     */
    private InterstitialAd interstitialAd;

    public interface Callback {
        void onSuccess();
        void onFail();
    }
    /**
     * Example: error, error, loaded gives one callback.onSuccess after three loadAd calls, while
     * three errors give one callback.onFail.
     */
    public void Build(final Context ctx, final String ad_id , final Callback callback){
        onLoad(ctx,ad_id, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFail() {
                onLoad(ctx,ad_id, new Callback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        onLoad(ctx,ad_id, new Callback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onFail() {
                                callback.onFail();
                            }
                        });
                    }
                });
            }
        });
    }
    private void onLoad(final Context ctx, String ad_id, final Callback callback){
        interstitialAd = new InterstitialAd(ctx, ad_id);
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed ad is destroyed before the caller hears of it, and the next attempt
                // builds a fresh InterstitialAd.
                interstitialAd.destroy();
                callback.onFail();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown the moment it loads, and success is reported right after show is
                // called, not after the user dismisses it.
                interstitialAd.show();
                callback.onSuccess();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }
}
