// Stand-in for Google Mobile Ads, which can't be had here: ad events, never fired.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
