/*
 * Lays out an ad view, a filter item and a photo handler in one vertical column under Robolectric,
 * then saves a screenshot of the result. Network is cut before KolaAdsView is built, so its ad
 * loads fail and the banner image has to come over HTTP from the kola_ads_url that Start.app
 * stores. The photo handler gets a three-by-four template with red and blue halves. The main
 * looper is pumped until the banner ImageView holds a drawable or 15 seconds pass, and the picture
 * is taken in either case.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.beautyui.secnewui.filter.CameraFilterItemView;
import com.brinedor.starcamera.camera.CameraImageHandlerView;
import com.brinedor.starcamera.camera.CameraViewsTest;

import go.kola.sdk.KolaAdsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TemplateInfo;

/**
 * The library views on one screen (README, "Example"): a KolaAdsView offline, so that the house ad
 * comes from the server; a filter item; a photo handler with two bitmaps in a two-cell template.
 * Writes target/Example.png. The plain test run skips it: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Example {
    @Test
    public void example() throws Exception {
        // Start.app writes kola_ads_url into preferences, so it must run before KolaAdsView is
        // created and starts its fetch.
        Context app = Start.app();
        // A null active network is what AdsTest uses to make every ad library load log a
        // no-network error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);

        KolaAdsView ads = new KolaAdsView(activity, attrs);
        screen.addView(ads);
        CameraFilterItemView filter = new CameraFilterItemView(activity, attrs);
        filter.setFilterName("Soft");
        filter.setFilterIcon(CameraViewsTest.solid(Color.rgb(255, 193, 7)));
        screen.addView(filter);
        CameraImageHandlerView handler = new CameraImageHandlerView(activity, attrs);
        // Height 0 with weight 1 gives the handler all the vertical space left after the ad and
        // filter rows.
        screen.addView(handler, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(screen);

        TemplateInfo template = new TemplateInfo();
        // Ratio is width over height, so 0.75 gives a template three units wide by four high.
        template.ratio = 0.75f;
        // Two rectangles split at half the width: the first cell covers x 0 to 0.5, the second 0.5
        // to 1, both full height.
        template.cells = Arrays.asList(CameraViewsTest.cell(0f, 0.5f), CameraViewsTest.cell(0.5f, 1f));
        handler.setTemplateAndBmp(new ArrayList<>(Arrays.asList(CameraViewsTest.solid(Color.rgb(229, 57, 53)), CameraViewsTest.solid(Color.rgb(30, 136, 229)))), template);

        // The house ad is fetched from the server, then its images.
        long end = System.currentTimeMillis() + 15000;
        ImageView banner = null;
        // Exits on a banner drawable or the deadline; with no server the screenshot still happens,
        // just with an empty banner.
        while (System.currentTimeMillis() < end && (banner == null || banner.getDrawable() == null)) {
            // Idling runs callbacks the background fetch posted to the main thread; the sleep
            // gives that fetch time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            banner = ads.findViewById(go.kola.sdk.R.id.kolaAdbanner);
            Thread.sleep(20);
        }
        // One last idle lets layout and image updates posted after the banner arrived run before
        // the decor view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Start.png(activity, "Example");
    }
}
