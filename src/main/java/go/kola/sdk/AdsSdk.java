/*
 * Holds an onLoad hook that takes a Context and does nothing with it.
 */
package go.kola.sdk;

import android.content.Context;

public class AdsSdk {
    public void onLoad(Context ctx) {
    }
}
