// Stand-in for the mobile-ads SDK's entry point (not the SDK itself): initialize reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	private MobileAds() {
	}

	/** Calls the listener directly, before returning. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		if (listener != null) {
			listener.onInitializationComplete(new InitializationStatus());
		}
	}
}
