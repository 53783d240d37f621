package com.youzu.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the BCore host's module base: keeps the activity, the listener and the init flag,
 * and declares the calls that the host makes on a module.
 */
public abstract class BCoreModule {

	protected OnModuleListener mModuleListener;
	private Activity mActivity;
	private boolean mInit;

	public abstract void attachBaseContext(Application app, Context base, String meta);

	public abstract void appOnCreate(Context base);

	public void resetActivity(Activity activity) {
		mActivity = activity;
	}

	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		mActivity = activity;
		mModuleListener = listener;
		mInit = true;
	}

	public boolean isInit() {
		return mInit;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public abstract String getModuleName();

	public abstract String getModuleVersion();

	public abstract Object callFunction(String name, Map<String, Object> params);

	public void onModuleCallback(String funcName, String appParams) {
	}

	public void onCheckInvoke(String srcModuleName, String funcName, Map<String, Object> params) {
	}

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void onDestroy();
}
