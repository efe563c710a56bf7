/*
 * Shows a banner and one interstitial ad for an activity through the Google Mobile Ads SDK. The
 * constructor initialises the SDK and starts loading both ads straight away, so the activity's
 * layout holding R.id.adView must already be set. The interstitial reference is the shared state.
 * The load callback fills it, and dismissal or any failure clears it, so showInterstitialSafely
 * either shows a ready ad or only starts a new load. Banner pause, resume and destroy pass
 * straight to the view when it exists.
 */
package com.torlarel.fairypuff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    /**
     * Stays null until loadBanner looks the view up, which is why every banner method checks it
     * first.
     */
    private AdView adView = null;
    /**
     * Holds an ad only between a successful load and its dismissal or failure to show; null means
     * nothing is ready to show.
     */
    private InterstitialAd interstitialAd = null;
    Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
        initAds();
    }

    /**
     * With no ad ready, a call only starts a load. For example, after one ad is dismissed the next
     * call reloads, and only a call made after that load finishes shows an ad.
     */
    private void showInterstitial() {

        if (interstitialAd != null) {
            log("Show Interstitial ad", 0);
            interstitialAd.show(activity);
        } else {
            log("Interstitial ad not loaded, load again", 0);
            loadInterstitial();
        }
    }

    public void hideBanner() {
        if (adView != null) {
            try {
                // Visibility changes must run on the UI thread, and when already on it
                // runOnUiThread runs the block at once. GONE also frees the banner's layout space,
                // and resumeBanner does not restore visibility.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        adView.setEnabled(false);
                        adView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    public void initAds() {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both loads start right after initialize is called; the empty listener means nothing
        // waits for initialisation to complete.
        loadBanner();
        loadInterstitial();
    }

    public void loadBanner() {

        // Requires the activity's content view to contain R.id.adView; otherwise findViewById
        // returns null and loadAd below throws.
        adView = (AdView) activity.findViewById(R.id.adView);

        Bundle extras = new Bundle();
        // The same npa extra is attached to the interstitial request, so both ad kinds are
        // requested alike.
        extras.putString("npa", "1");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        adView.loadAd(adRequest);
    }

    public void loadInterstitial() {

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        String id = activity.getString(R.string.admob_interstitial_id);
        InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The ad is stored only on a successful load, and the full-screen callback
                // attached next is what clears it again.
                interstitialAd = ad;
                log("Interstitial onAdLoaded()", 0);
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing here makes the next showInterstitial call load a fresh ad
                        // instead of reusing a shown one.
                        interstitialAd = null;
                        log("The ad was dismissed", 0);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        log("The ad failed to show", 0);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log("The Interstitial ad was shown", 0);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, so a later show request retries the load.
                interstitialAd = null;

                String error =
                        String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                log("onAdFailedToLoad() with error: " + error, 1);

                RandomUtils.getInstance().log("onAdFailedToLoad() with error: " + error);
            }
        });
    }

    public void destroyBanner() {
        // Each banner lifecycle call is skipped when loadBanner never set the view.
        if (adView != null) {
            adView.destroy();
        }
    }

    public void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeBanner() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Swallows any exception from posting the block. Checking interstitialAd first hides the
     * banner only when an ad is about to be shown; when none is ready the banner stays and
     * showInterstitial just starts a load.
     */
    public void showInterstitialSafely() {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitialAd != null) {
                        hideBanner();
                    }
                    showInterstitial();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Empty body: every message passed here, with type 0 or 1, is discarded.
     */
    private void log(CharSequence msg, int type) {
    }
}
