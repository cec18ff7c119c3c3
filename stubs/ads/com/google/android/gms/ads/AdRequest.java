/* Stand-in for the mobile ad service, which is not served here: the service's test ad units always fill, so loads answer with an ad while the device has a network, and with a network error when it has none. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
