/*
 * Stand-in for the self-promotion ad library (not served here): what a banner reports.
 */
package com.simplead;

public interface BannerADListener {
    void onAdShown(String appId);

    void onAdDismissed();

    void onAdClicked(String appId);
}
