/*
 * Base class that PlatformHandler drives one-for-one: each handler call lands on the method of the
 * same purpose here. Of the activity callbacks, only onResume and onDestroy are abstract, so every
 * plugin must handle those. The game-facing calls such as login, pay, logout, exit and
 * getLogoutType must be supplied by every plugin too.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel plugin, as PlatformHandler drives it. The plugin named in meta extends this class and
 * has a static getInstance(). Lifecycle hooks do nothing unless the plugin overrides them.
 */
public abstract class PlatformTmp {

	public void appOnCreate(Context base) {
	}

	public abstract void init(Activity activity);

	public void setActivity(Activity activity) {
	}

	public abstract void login();

	/**
	 * On the PlatformHandler path the strings are never null: a missing key arrives as "". A
	 * missing money or paymentType arrives as 0.
	 */
	public abstract void pay(float money, String pid, String pname, String desc, String orderId, String roleId,
			String serverId, String region, int paymentType);

	public abstract void logout();

	public abstract void exit();

	public abstract int getLogoutType();

	public abstract void onEnterGame();

	public abstract void openMainPage();

	public abstract void otherFunction(String functionName, String msg);

	public abstract void onModuleCallback(String funcName, String appInfo);

	public void onStart() {
	}

	public abstract void onResume();

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public abstract void onDestroy();
}
