// Stand-in for the mobile-ads SDK's mediation adapter class (not the SDK itself): only used as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
