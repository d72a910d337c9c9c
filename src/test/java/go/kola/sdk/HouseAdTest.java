/*
 * Runs an in-process HttpServer on a free local port and points the kola_ads_url preference at it
 * before each test. KolaAppView tests set answer, build the view and pump the main looper until
 * its text and both images are filled, then check the labels and the Intent the button starts.
 * LoadJsonUrl tests check what the server received through request and what the callback got.
 * waitFor is public static because CameraViewsTest also uses it to wait on background work.
 */
package go.kola.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/** KolaAppView and LoadJsonUrl against a house-ad server on 127.0.0.1 that the test answers for. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    private HttpServer server;
    private String url;
    /**
     * volatile because the server thread reads answer and writes request while the test thread
     * does the opposite.
     */
    private volatile String answer;
    private volatile String request;
    private Activity activity;

    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for any free port, read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out;
            // Any path ending in .png gets the icon file's bytes, so the thumb and icon URLs load
            // the same image; every other path is answered as the ad query.
            if (exchange.getRequestURI().getPath().endsWith(".png")) {
                out = Files.readAllBytes(Path.of("stubs/server/icon.png"));
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The form pairs go into a TreeSet so the recorded text is sorted, e.g.
                // name=pro&domain=kiss becomes POST [domain=kiss, name=pro].
                request = exchange.getRequestMethod() + " " + new TreeSet<>(Arrays.asList(form.split("&")));
                out = answer.getBytes(StandardCharsets.UTF_8);
            }
            // The body length is sent up front, then the body is written and closed to end the
            // exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every request the views and LoadJsonUrl make goes to this URL on the local server.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("kola_ads_url", url + "/banner.php").commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls with a main-looper idle and a 10 ms sleep each round, failing the test after 10
        // seconds; the sleep lets background threads move between idles.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String ad(String packagename) {
        // Builds the ad JSON; thumb and icon both point at .png paths, which the server answers
        // with the icon file.
        return "{\"title\":\"Kola\",\"description\":\"Best camera\",\"packagename\":\"" + packagename
                + "\",\"thumb\":\"" + url + "/banner.png\",\"icon\":\"" + url + "/icon.png\"}";
    }

    private KolaAppView houseAd() throws InterruptedException {
        final KolaAppView view = new KolaAppView(activity);
        // initView starts the fetch; the wait below needs the button text and both images before
        // the view is returned.
        view.initView();
        waitFor(() -> ((Button) view.findViewById(R.id.btnKolaInstall)).getText().length() > 0
                && ((ImageView) view.findViewById(R.id.kolaIcon)).getDrawable() != null
                && ((ImageView) view.findViewById(R.id.kolaAdbanner)).getDrawable() != null);
        return view;
    }

    private static String text(KolaAppView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void installOpensTheStorePageOfTheAdvertisedPackage() throws Exception {
        answer = ad("com.example.absent");
        KolaAppView view = houseAd();
        assertEquals("Kola", text(view, R.id.tvKolaadTitle));
        assertEquals("Best camera", text(view, R.id.tvKolaadDes));
        assertEquals("Install", text(view, R.id.btnKolaInstall));
        view.findViewById(R.id.btnKolaInstall).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // An absent package gets an ACTION_VIEW Intent for its store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.absent", started.getDataString());
    }

    @Test
    public void anInstalledPackageIsLaunched() throws Exception {
        // The app's own package is installed, so the button reads Use App and starts its launcher
        // activity.
        answer = ad("com.kola.oppo.r17.camera");
        KolaAppView view = houseAd();
        assertEquals("Use App", text(view, R.id.btnKolaInstall));
        view.findViewById(R.id.btnKolaInstall).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMissingKeyLeavesTheOtherFieldsShown() throws Exception {
        // Only the description pair is removed, so the JSON stays valid with one key missing.
        answer = ad("com.example.absent").replace("\"description\":\"Best camera\",", "");
        KolaAppView view = houseAd();
        assertEquals("Kola", text(view, R.id.tvKolaadTitle));
        assertEquals("", text(view, R.id.tvKolaadDes));
        assertEquals("Install", text(view, R.id.btnKolaInstall));
    }

    private List<Object> parse(String from) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        // The callback adds exactly one entry, either the object or the onFai marker, which ends
        // the wait below.
        new LoadJsonUrl().Parse(activity, from, new LoadJsonUrl.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                results.add(result);
            }

            @Override
            public void onFai() {
                results.add("onFai");
            }
        });
        waitFor(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void parsePostsTheFormAndHandsOnTheObject() throws Exception {
        answer = ad("com.example.absent");
        List<Object> results = parse(url + "/banner.php");
        // Volley writes the form's pairs in the map's order.
        assertEquals("POST [domain=kiss, name=pro]", request);
        assertEquals("Kola", ((JSONObject) results.get(0)).getString("title"));
    }

    @Test
    public void parseFailsOnANonObjectBodyAndAnUnreachableServer() throws Exception {
        // A JSON array is valid JSON but not an object, so it must fail.
        answer = "[\"not an object\"]";
        assertEquals("onFai", parse(url + "/banner.php").get(0));
        // With the server stopped, the same URL fails at connection and reports onFai too.
        server.stop(0);
        assertEquals("onFai", parse(url + "/banner.php").get(0));
    }
}
