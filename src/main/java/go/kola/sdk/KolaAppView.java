/*
 * Custom RelativeLayout that shows one house app promotion fetched as JSON. initView inflates the
 * kola_app_view layout, binds its views, then calls LoadApp. LoadApp posts through LoadJsonUrl to
 * the URL in the kola_ads_url preference, or to the default. On a response, the title and
 * description are set at once, and the icon and banner images download on background tasks. The
 * install button then opens the app if it is installed, or its Play Store page if not. The parsed
 * fields live in package-private members that the click listeners read later.
 */
package go.kola.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class KolaAppView extends RelativeLayout {

    private View view_ads;
    private ImageView imgIcon, imgBanner;

    /**
     * Filled from the JSON response; each key is read in its own try block, so a missing key
     * leaves only that field null.
     */
    String  title=null;
    String description=null;
    String packagename=null;
    String thumb=null;
    String icon=null;

    ImageView imgBannerKola;
    ImageView kolaIcon;

    TextView tvKolaadTitle;
    TextView tvKolaadDes;
    Button btnKolaInstall;

    private TextView tvTitle, tvDes, btnButton;
    private FrameLayout layout_ads_fb;

    private LayoutInflater mInflater;
    private Context mcontext;
    /**
     * Does not inflate anything; callers must call initView, as KolaAdsView does.
     */
    public KolaAppView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public KolaAppView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public KolaAppView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }
    /**
     * Views are looked up before LoadApp starts, because its response handler writes into them.
     */
    public void initView() {
        view_ads = mInflater.inflate(R.layout.kola_app_view, this, true);
        imgBannerKola=(ImageView)view_ads.findViewById(R.id.kolaAdbanner);
        kolaIcon=(ImageView)view_ads.findViewById(R.id.kolaIcon);
        tvKolaadTitle=(TextView)view_ads.findViewById(R.id.tvKolaadTitle);
        tvKolaadDes=(TextView)view_ads.findViewById(R.id.tvKolaadDes);
        btnKolaInstall=(Button)view_ads.findViewById(R.id.btnKolaInstall);

        // Both outcomes are ignored here; on failure no text, image or click action is set.
        LoadApp(new Callback() {
            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnFail() {

            }
        });
    }
    /**
     * Returns the enabled flag of the installed application, and a package that is not found
     * counts as false, so a disabled app also yields false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void LoadApp(final Callback callback){
        LoadJsonUrl ljs = new LoadJsonUrl();
        // The server is the setting kola_ads_url, else the default below.
        ljs.Parse(mcontext, android.preference.PreferenceManager.getDefaultSharedPreferences(mcontext).getString("kola_ads_url", "https://ads.example/banner.php"), new LoadJsonUrl.Callback() {
            @Override
            public void onSuccess(JSONObject object) {
                // A null object skips parsing, but the image downloads and button setup below
                // still run with whatever the fields already hold.
                if (object != null){
                    try {
                        title = object.getString("title");
                        tvKolaadTitle.setText(title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        description = object.getString("description");
                        tvKolaadDes.setText(description);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        packagename = object.getString("packagename");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        thumb = object.getString("thumb");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        icon = object.getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The caller hears of success before the images download and before the button is
                // configured.
                callback.OnSuccess();
                // Each image loads on its own AsyncTask, and the bitmap is applied on the main
                // thread in onPostExecute.
                new DownloadImageTask(kolaIcon)
                        .execute(icon);
                new DownloadImageTask(imgBannerKola)
                        .execute(thumb);
                // Example: for a package p that is installed and enabled, the label is Use App and
                // a click launches p; otherwise the label is Install and a click opens the store
                // URL ending in id=p.
                if(isPackageInstalled(packagename,mcontext.getPackageManager())){
                    btnKolaInstall.setText("Use App");
                    btnKolaInstall.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = mcontext.getPackageManager().getLaunchIntentForPackage(packagename);
                            // NEW_TASK is needed because startActivity is called on the view's
                            // stored context, which need not be an Activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(i);
                        }
                    });
                }
                else{
                    btnKolaInstall.setText("Install");
                    btnKolaInstall.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // packagename is read when the button is clicked, not when the
                            // listener is set.
                            String url = "https://play.google.com/store/apps/details?id="+packagename;
                            Intent i = new Intent( Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setData(Uri.parse(url));
                            mcontext.startActivity(i);
                        }
                    });
                }
            }

            @Override
            public void onFai() {
                callback.OnFail();
            }
        });
    }
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used; any failure is logged and yields a null bitmap, which
         * onPostExecute still sets on the ImageView.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap image = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return image;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * OnSuccess means a parsed response arrived; OnFail means the request or the parsing failed.
     */
    public interface Callback{
        void OnSuccess();
        void OnFail();
    }
}
