// Stand-in for the mobile-ads SDK's interstitial ad (not the SDK itself): loading always fails, there is no ad network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

	/** Error code for a network error. */
	private static final int NETWORK_ERROR = 2;

	public abstract void show(Activity activity);

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

	/**
	 * Never loads an ad: onAdFailedToLoad is posted on the main Looper, so it runs after this
	 * method has returned.
	 */
	public static void load(Context context, String adUnitId, AdRequest request,
			final InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdFailedToLoad(new LoadAdError(NETWORK_ERROR,
						"No ad network is available", "com.google.android.gms.ads"));
			}
		});
	}
}
