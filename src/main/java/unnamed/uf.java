package unnamed;

import android.preference.PreferenceManager;

import com.brinedor.starcamera.application.InstaCameraApplication;

public class uf {
    /** Key of the most recently used share target. */
    public static final String u = "recent_share_state";

    /** The app's setting under key, or def when none is stored. */
    public static String a(String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(InstaCameraApplication.b).getString(key, def);
    }
}
