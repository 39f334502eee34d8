/*
 * Stand-in for the ad service's banner sizes (the ad SDK is not served here). SMART_BANNER is the
 * banner the app asks for: the width of its container, 50 dp high.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    public AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
