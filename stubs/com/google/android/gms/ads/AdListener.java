package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's listener: callers override what they need.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
