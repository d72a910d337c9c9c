/*
 * Builds a fresh interstitial on each Build call and starts loading it. When the load succeeds, it
 * shows the ad at once and then calls onSucess. A failed load only calls onFail.
 */
package go.kola.sdk;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an AdMob interstitial and shows it as soon as it finishes loading.
 */
public class AdmobFull {
    private InterstitialAd interstitialAd;

    public interface Callback {
        void onSucess();
        void onFail();
    }

    /**
     * Each call replaces interstitialAd, so only the latest ad is held; callback is called on both
     * paths without a null check.
     */
    public void Build(final Context ctx, final Callback callback) {
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                callback.onSucess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onFail();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
