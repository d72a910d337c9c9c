/*
 * Activity that shows the permission-request layout and, on creation, starts LoadOnlyAdmob's chain
 * of up to three AdmobFull builds with the application context.
 */
package go.kola.sdk;

import android.app.Activity;
import android.os.Bundle;

public class GoMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(go.kola.sdk.R.layout.activity_kola_request_permision);
        new LoadOnlyAdmob().OnBuild(getApplicationContext());
    }
}
