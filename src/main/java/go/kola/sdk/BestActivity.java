/*
 * Activity that, when created, starts the interstitial fallback chain in LoadAds with the
 * application context and sets no layout of its own.
 */
package go.kola.sdk;

import android.app.Activity;
import android.os.Bundle;

public class BestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadAds ld = new LoadAds();
        ld.OnBuild(getApplicationContext());
    }
}
