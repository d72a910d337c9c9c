package unnamed;

import android.preference.PreferenceManager;

import com.brinedor.starcamera.application.InstaCameraApplication;

public class AppSettings {
    /** Key of the most recently used share target. */
    public static final String RECENT_SHARE_STATE = "recent_share_state";

    /** The app's setting under key, or def when none is stored. */
    public static String getString(String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(InstaCameraApplication.appContext).getString(key, def);
    }
}
