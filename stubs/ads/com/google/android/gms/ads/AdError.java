/* Stand-in for the mobile ad service, which is not served here: the service's test ad units always fill, so loads answer with an ad while the device has a network, and with a network error when it has none. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message, domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
