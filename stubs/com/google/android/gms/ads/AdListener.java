// Stand-in for Google's ads SDK (com.google.android.gms.ads): since no ad loads, onAdLoaded is
// never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
