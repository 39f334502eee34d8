/*
 * Holds two process-wide static flags, interstitial shown and suppressed, which any caller can
 * read or set; nothing in this class changes them itself.
 */
package com.brarofen.led.flash.light.pages.selfad;

public class AdFlags {
	private static boolean interstitialShown;
	private static boolean suppressed;

	public static boolean isInterstitialShown() {
		return interstitialShown;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static void setInterstitialShown(boolean shown) {
		interstitialShown = shown;
	}

	public static void setSuppressed(boolean suppressed_) {
		suppressed = suppressed_;
	}
}
