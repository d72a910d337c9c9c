/*
 * Runs a fixed fallback chain of interstitial requests that alternates between two networks.
 * OnBuild makes two FanFull builds, then two AdmobFull builds, then two more FanFull builds and
 * two more AdmobFull builds. Each build is started only from the previous one's onFail. Each
 * FanFull build makes up to three load attempts itself, so a run that never succeeds makes twelve
 * Audience Network loads plus whatever the four AdmobFull builds do. The first success at any step
 * ends the chain.
 */
package go.kola.sdk;

import android.content.Context;

public class LoadAds {
    /**
     * Nothing is reported back, so callers cannot tell whether any ad loaded.
     */
    public void OnBuild(final Context context) {
        final FanFull fanF = new FanFull();
        fanF.Build(context, "YOUR_FACEBOOK_PLACEMENT_ID", new FanFull.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                // Step two retries the same placement, but only after the first build has used up
                // its own three attempts.
                FanFull fanF = new FanFull();
                fanF.Build(context, "YOUR_FACEBOOK_PLACEMENT_ID", new FanFull.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {
                        // Step three switches to AdmobFull once both Audience Network builds have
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
                                        // Step five goes back to Audience Network for a second
                                        // round with the same placement ID.
                                        final FanFull fanF = new FanFull();
                                        fanF.Build(context, "YOUR_FACEBOOK_PLACEMENT_ID", new FanFull.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onFail() {
                                                FanFull fanF = new FanFull();
                                                fanF.Build(context, "YOUR_FACEBOOK_PLACEMENT_ID", new FanFull.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        // Step seven is the third round of AdmobFull,
                                                        // reached only after all four FanFull builds have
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

                                                                    // End of the chain: the eighth failure is dropped
                                                                    // without any further request.
                                                                    @Override
                                                                    public void onFail() {

                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
}
