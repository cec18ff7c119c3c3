/* Stand-in for the mobile ad service, which is not served here: the service's test ad units always fill, so loads answer with an ad while the device has a network, and with a network error when it has none. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
