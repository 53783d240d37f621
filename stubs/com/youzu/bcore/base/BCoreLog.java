package com.youzu.bcore.base;

import android.util.Log;

/**
 * Stand-in for the BCore host's log: writes to android.util.Log under the tag "BCore".
 */
public class BCoreLog {

	public static void d(String msg) {
		Log.d("BCore", msg);
	}

	public static void w(String msg) {
		Log.w("BCore", msg);
	}

	public static void v(String msg) {
		Log.v("BCore", msg);
	}
}
