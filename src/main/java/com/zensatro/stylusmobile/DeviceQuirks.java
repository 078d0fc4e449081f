/*
 * Holds fixed device-override constants and a check that both the build's manufacturer and its
 * brand name one particular vendor.
 */
package com.zensatro.stylusmobile;

import android.os.Build;

import java.util.Locale;

/**
 * Class implementing device overrides
 */
public final class DeviceQuirks {
	public static final int codeTable[] = {
		665129669, 1655919659, 1556552154, 1410936420, 740316676,
		509525783, 1235408910, 1643889366, 1120837372, -2004369284,
		-1547939135, -1448372882, 1310152524, -1627976233, -913577489,
	};
	public static final String addLanguagesUrl = null;
	public static final String scrollDefault = null;
	public static final String clearTimeoutDefault = null;
	
	/**
	 * Check if we are running on the ASUS device
	 * @return
	 */
	public static final boolean isCompliantHardware() {
		// Both fields must match, and lowercasing with Locale.ENGLISH keeps the comparison
		// independent of the device's default locale.
		return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("asus") && Build.BRAND.toLowerCase(Locale.ENGLISH).contains("asus");
	}
}
