// Stand-in for the mobile-ads SDK's load error (not the SDK itself): only the members this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}
}
