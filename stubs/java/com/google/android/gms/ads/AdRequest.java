// Stand-in for the AdMob SDK's ad request: it carries nothing, as there is no ad service.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
