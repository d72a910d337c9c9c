/*
 * Requests an AdmobFull interstitial up to three times in a row, and each new build starts only
 * from the previous one's onFail. The first success stops the chain. After the third failure
 * nothing more happens, and nothing is reported to the caller.
 */
package go.kola.sdk;

import android.content.Context;

public class LoadOnlyAdmob {
    public void OnBuild(final Context context) {
        final AdmobFull admF = new AdmobFull();
        admF.Build(context, new AdmobFull.Callback() {
            @Override
            public void onSucess() {

            }

            @Override
            public void onFail() {
                // Each retry uses a fresh AdmobFull instance rather than reusing the one that
                // failed.
                final AdmobFull admF = new AdmobFull();
                admF.Build(context, new AdmobFull.Callback() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onFail() {
                        final AdmobFull admF = new AdmobFull();
                        admF.Build(context, new AdmobFull.Callback() {
                            @Override
                            public void onSucess() {

                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                });
            }
        });
    }

}
