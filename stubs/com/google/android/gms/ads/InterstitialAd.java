// Stand-in for the Mobile Ads SDK's interstitial: it never loads an ad, so isLoaded() is false and
// no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        // Always false here, while the SDK's returns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
