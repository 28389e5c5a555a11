/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.dataeye.telephony;

import android.util.Log;

class DebugLog {

	private static final String TAG = "DataEye";

	static void log(String msg) {
		Log.d(TAG, msg);
	}
}
