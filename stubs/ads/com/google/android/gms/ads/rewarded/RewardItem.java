/* Stand-in for the mobile ad service, which is not served here: the service's test ad units always fill, so loads answer with an ad, and no network is touched. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
