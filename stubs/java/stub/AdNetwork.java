// Stand-in shared by the Audience Network and AdMob stand-ins: no ad service is reached.
package stub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdNetwork {
    private AdNetwork() {
    }

    /**
     * Answers a load later on the main looper, never inside the caller: loaded when the device
     * has a connected network, else an error, as the real SDKs do offline. Writes one Log line.
     */
    public static void load(Context ctx, final String tag, final String what, final Runnable loaded, final Runnable failed) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(tag, what + (online ? " loaded" : " error: no network"));
            (online ? loaded : failed).run();
        });
    }
}
