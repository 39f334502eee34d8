package com.brarofen.led.flash.light.pages.selfad;

/**
 * Process-wide flags that start false and are not saved, so they reset when the process restarts.
 */
public class AdFlags {
	private static boolean enabled;
	private static boolean suppressed;

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void setSuppressed(boolean suppressed_) {
		suppressed = suppressed_;
	}
}
