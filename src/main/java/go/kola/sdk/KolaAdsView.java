/*
 * Custom RelativeLayout that fills its adKola container with one ad, falling through three sources
 * in turn. Inflating from XML runs initView, which first requests an Audience Network native ad.
 * If that errors, an AdMob medium-rectangle banner is requested, and if that also fails, a
 * KolaAppView with the house app promotion is added instead. Each source that succeeds clears the
 * container before adding its view. The one-argument constructor skips initView, so code that
 * creates the view directly must call initView itself before anything appears.
 */
package go.kola.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class KolaAdsView  extends RelativeLayout {

    private View view_ads;
    private NativeAd nativeAd;
    private ImageView imgIcon, imgBanner;
    private TextView tvTitle, tvDes, btnButton;
    private FrameLayout layout_ads_fb;
    /**
     * Target for whichever ad view wins; it is found in initView before showNativeFB starts,
     * because every listener below writes into it.
     */
    LinearLayout nativeAdContainer ;

    private LayoutInflater mInflater;
    private Context mcontext;
    public KolaAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public KolaAdsView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);
    }

    public KolaAdsView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);
    }
    public void initView(AttributeSet attrs) {
        view_ads = mInflater.inflate(R.layout.kola_ads_view, this, true);
        nativeAdContainer = (LinearLayout) findViewById(R.id.adKola);

        // Nothing to do on success, since the native listener has already added its view to the
        // container.
        showNativeFB(new Callback() {
            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnFail() {
                // Built only after the native ad fails; the banner uses the constructor's context
                // and a fixed unit ID.
                final AdView adView = new AdView(mcontext);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Clears the container so the banner is the only child once it loads.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nativeAdContainer.removeAllViews();
                        // Last fallback: a KolaAppView made with the one-argument constructor does
                        // not inflate itself, hence the explicit initView call before it is added.
                        KolaAppView kAppView = new KolaAppView(mcontext);
                        kAppView.initView();
                        nativeAdContainer.addView(kAppView);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                adView.loadAd(adRequest);
            }
        });
    }
    private void showNativeFB(final Callback callback) {
        // Each call replaces the nativeAd field, and onAdLoaded renders whatever the field holds
        // at that moment.
        nativeAd = new NativeAd(mcontext, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                callback.OnFail();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer.removeAllViews();
                // Uses the library's HEIGHT_300 template with a light grey background.
                NativeAdViewAttributes attributes = new NativeAdViewAttributes().setBackgroundColor(Color.parseColor("#eeeeee"));

                View adView = NativeAdView.render(mcontext,
                        nativeAd,
                        NativeAdView.Type.HEIGHT_300, attributes);
                nativeAdContainer.addView(adView);
                // Success is reported only after the rendered view is in the container.
                callback.OnSuccess();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Outcome of the native request; only OnFail leads on to the AdMob fallback.
     */
    public interface Callback{
        void OnSuccess();
        void OnFail();
    }
}
