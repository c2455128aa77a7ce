package com.zalmetia.animeseries.utils;

import android.util.Log;

public class DebugLog {

	/** A boolean to control the debugging status */
	private static final boolean DEBUGER = false;

	/**
	 * Logs information messages
	 */
	public static void log(String alias, String s) {
		// DEBUGER is false, so neither method writes anything to logcat.
		if (DEBUGER)
			Log.d(alias, s);
	}

	/**
	 * Logs error messages
	 */
	public static void logError(String alias, String s) {
		if (DEBUGER)
			Log.e(alias, s);
	}
}
