/*
 * attachBaseContext loads the plugin once. It reads meta into SdkConfig, takes the first key as a
 * class name and calls that class's static getInstance by reflection. Every later call forwards to
 * that one PlatformTmp held in mPlugin, so attachBaseContext must come first: if loading fails,
 * mPlugin stays null and each method that calls into it throws NullPointerException. init and
 * resetActivity store the activity in MelleRelPlatformManager before the plugin sees it, so plugin
 * code that reads the manager already gets the new activity.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.youzu.bcore.base.BCoreLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands PlatformModule's calls on to the plugin that meta names. pay and enterGame are the game's
 * functions whose params are unpacked here; the game's other functions go to the plugin itself,
 * which getFuncClass gives.
 */
public class PlatformHandler {

	private static final PlatformHandler mInstance = new PlatformHandler();
	/**
	 * Set only by attachBaseContext, and null until a load succeeds.
	 */
	private PlatformTmp mPlugin;

	public static PlatformHandler getInstance() {
		return mInstance;
	}

	public void attachBaseContext(Context base, String meta) {
		try {
			SdkConfig.getInstance().load(meta);
			// Any failure here is caught below and only logged: bad JSON, an empty meta whose
			// keys().next() has no element, a missing class, no public static no-argument
			// getInstance, or a ClassCastException when the object is not a PlatformTmp.
			mPlugin = (PlatformTmp) Class.forName(SdkConfig.getInstance().getPluginName()).getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			BCoreLog.w("platform plugin not loaded, meta = " + meta + ", " + e);
		}
	}

	public void appOnCreate(Context base) {
		mPlugin.appOnCreate(base);
	}

	public void resetActivity(Activity activity) {
		MelleRelPlatformManager.getInstance().setActivity(activity);
		mPlugin.setActivity(activity);
	}

	/** This project shows no logo, so there is none to close. */
	public void closeLogo(Map<String, String> params) {
		BCoreLog.d("closeLogo: no logo shown");
	}

	public void init(Activity activity) {
		MelleRelPlatformManager.getInstance().setActivity(activity);
		mPlugin.init(activity);
	}

	/**
	 * The name is ignored, so any function name gives the same plugin object, or null before a
	 * plugin is loaded.
	 */
	public Object getFuncClass(String name) {
		return mPlugin;
	}

	public void pay(Map<String, Object> params) {
		// Missing string keys arrive as "" through PlatformData.valueOf. Example: money 6 (an
		// Integer) becomes "6" and then 6.0f, and paymentType 1 becomes 1.0f and then 1.
		mPlugin.pay(number(params, "money"), PlatformData.valueOf(params, "pid"), PlatformData.valueOf(params, "pname"),
				PlatformData.valueOf(params, "desc"), PlatformData.valueOf(params, "orderId"),
				PlatformData.valueOf(params, "roleId"), PlatformData.valueOf(params, "serverId"),
				PlatformData.valueOf(params, "region"), (int) number(params, "paymentType"));
	}

	/**
	 * Parses the string form of the value, so a non-number such as "abc" throws
	 * NumberFormatException out of pay. A missing key gives 0, and a fractional paymentType such
	 * as 1.9 is cut to 1 by the cast in pay.
	 */
	private static float number(Map<String, Object> params, String key) {
		String value = PlatformData.valueOf(params, key);
		return value.isEmpty() ? 0 : Float.parseFloat(value);
	}

	/**
	 * The role is stored before the plugin is told, so the plugin's onEnterGame can already read
	 * it from PlatformData.
	 */
	public void enterGame(Map<String, Object> params) {
		PlatformData.getInstance().setGameData(params);
		mPlugin.onEnterGame();
	}

	public void reportMonitor(Map<String, Object> params) {
		// The params map is serialised to one JSON string for the plugin's otherFunction.
		mPlugin.otherFunction("reportMonitor", new JSONObject(params).toString());
	}

	public void onModuleCallback(String funcName, String appParams) {
		mPlugin.onModuleCallback(funcName, appParams);
	}

	public void onStart() {
		mPlugin.onStart();
	}

	public void onResume() {
		mPlugin.onResume();
	}

	public void onPause() {
		mPlugin.onPause();
	}

	public void onStop() {
		mPlugin.onStop();
	}

	public void onRestart() {
		mPlugin.onRestart();
	}

	public void onNewIntent(Intent intent) {
		mPlugin.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPlugin.onActivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		mPlugin.onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mPlugin.onConfigurationChanged(newConfig);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onDestroy() {
		mPlugin.onDestroy();
	}
}
