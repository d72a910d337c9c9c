/*
 * Checks which ads GoMainActivity, BestActivity, AdmobFull and KolaAdsView request and in what
 * order, by reading the FacebookAds and AdMob Log lines once the main looper has run. Tests run
 * online unless they call offline(), which clears the active network so each load logs a
 * no-network error. Counting those errors shows how many loads each screen tries before it stops.
 * The constants build the exact log text the assertions compare against.
 */
package go.kola.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final String FB = "FacebookAds interstitial YOUR_FACEBOOK_PLACEMENT_ID";
    static final String ADMOB = "AdMob interstitial YOUR_ADMOB_AD_UNIT_ID";
    static final String ERROR = " error: no network";

    /** The ad stand-ins' Log lines, in order, after the main looper has run. */
    static List<String> adLines() {
        // Idling first lets queued ad callbacks and retries run, so the list is complete when
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only the two ad tags; other Log output in the same run is ignored.
            if (item.tag.equals("FacebookAds") || item.tag.equals("AdMob")) {
                lines.add(item.tag + " " + item.msg);
            }
        }
        return lines;
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static List<String> errors(String ad, int times) {
        // Gives one identical error line per expected failed load; errors(ADMOB, 3) is three
        // copies of the AdMob no-network line.
        return Collections.nCopies(times, ad + ERROR);
    }

    @Test
    public void launcherShowsItsLayout() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.kola.oppo.r17.camera");
        // Passing the launch intent starts the activity as the launcher would.
        Activity activity = Robolectric.buildActivity(GoMainActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.kola_request_permision));
    }

    @Test
    public void goMainActivityOnlineShowsOneAdmobInterstitial() {
        Robolectric.buildActivity(GoMainActivity.class).setup();
        // Online, exactly one load and one show are logged, with no further requests.
        assertEquals(Arrays.asList(ADMOB + " loaded", ADMOB + " shown"), adLines());
    }

    @Test
    public void goMainActivityOfflineStopsAfterThreeLoads() {
        offline();
        Robolectric.buildActivity(GoMainActivity.class).setup();
        // Offline, the screen tries three AdMob loads and then gives up.
        assertEquals(errors(ADMOB, 3), adLines());
    }

    @Test
    public void bestActivityOfflineRunsTheEightStagesInOrder() {
        offline();
        Robolectric.buildActivity(BestActivity.class).setup();
        List<String> expected = new ArrayList<>();
        // Each round is six failed Facebook loads followed by two failed AdMob loads, and the
        // whole sequence runs twice, sixteen lines in all.
        for (int round = 0; round < 2; round++) {
            expected.addAll(errors(FB, 6));
            expected.addAll(errors(ADMOB, 2));
        }
        assertEquals(expected, adLines());
    }

    @Test
    public void bestActivityOnlineShowsTheFirstFacebookInterstitialAndStops() {
        Robolectric.buildActivity(BestActivity.class).setup();
        // Online, the first Facebook load succeeds and is shown, and no later stage runs.
        assertEquals(Arrays.asList(FB + " loaded", FB + " shown"), adLines());
    }

    @Test
    public void admobFullShowsOnLoadAndReportsFailure() {
        final List<String> calls = new ArrayList<>();
        AdmobFull.Callback callback = new AdmobFull.Callback() {
            @Override
            public void onSucess() {
                calls.add("onSucess");
            }

            @Override
            public void onFail() {
                calls.add("onFail");
            }
        };
        new AdmobFull().Build(RuntimeEnvironment.getApplication(), callback);
        // Online, loaded comes before shown, and onSucess is called once.
        assertEquals(Arrays.asList(ADMOB + " loaded", ADMOB + " shown"), adLines());
        assertEquals(Arrays.asList("onSucess"), calls);

        // Clearing the log keeps the first Build's lines out of the second comparison; calls is
        // not cleared, so it accumulates.
        ShadowLog.clear();
        offline();
        new AdmobFull().Build(RuntimeEnvironment.getApplication(), callback);
        // A single error line shows AdmobFull makes no retry of its own.
        assertEquals(errors(ADMOB, 1), adLines());
        assertEquals(Arrays.asList("onSucess", "onFail"), calls);
    }

    private static LinearLayout adKolaOfNewView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KolaAdsView view = new KolaAdsView(activity, Robolectric.buildAttributeSet().build());
        // Idling here lets the view's ad requests finish before the container is read; the log is
        // read again by the caller.
        adLines();
        return view.findViewById(R.id.adKola);
    }

    @Test
    public void kolaAdsViewOnlineShowsTheFacebookNativeAd() {
        LinearLayout adKola = adKolaOfNewView();
        assertEquals(Arrays.asList("FacebookAds native YOUR_FACEBOOK_PLACEMENT_ID loaded"), adLines());
        assertEquals(1, adKola.getChildCount());
        // Online, the single child is the native ad view, not the KolaAppView house ad.
        assertTrue(!(adKola.getChildAt(0) instanceof KolaAppView));
    }

    @Test
    public void kolaAdsViewOfflineFallsBackToTheHouseAd() {
        offline();
        // No server listens there: the house ad's fetch fails on this machine.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("kola_ads_url", "http://127.0.0.1:9/banner.php").commit();
        LinearLayout adKola = adKolaOfNewView();
        // Offline, the native ad fails first, then an AdMob banner fails, and only then is the
        // house ad view added.
        assertEquals(Arrays.asList("FacebookAds native YOUR_FACEBOOK_PLACEMENT_ID" + ERROR,
                "AdMob banner YOUR_ADMOB_AD_UNIT_ID" + ERROR), adLines());
        assertEquals(1, adKola.getChildCount());
        assertTrue(adKola.getChildAt(0) instanceof KolaAppView);
    }
}
