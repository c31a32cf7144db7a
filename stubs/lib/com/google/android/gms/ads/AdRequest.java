// Stand-in for Google Mobile Ads' AdRequest (the real SDK is not in any reachable registry):
// only new AdRequest.Builder().build(), carrying no data.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
