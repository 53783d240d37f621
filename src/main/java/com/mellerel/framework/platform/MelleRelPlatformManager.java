/*
 * Singleton slot for the current activity, written by PlatformHandler.init and resetActivity, and
 * null until the first of them runs.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

/**
 * Holds the game's current activity.
 */
public class MelleRelPlatformManager {

	private static final MelleRelPlatformManager mInstance = new MelleRelPlatformManager();
	private Activity mActivity;

	public static MelleRelPlatformManager getInstance() {
		return mInstance;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}
}
