package com.youzu.su.platform.utils;

import com.mellerel.bcore.platform.PlatformCallback;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's sign-in verification service: accepts the account and reports it as the
 * login result.
 */
public class PluginTools {

	public static void loginVerify(String uid, JSONObject params) {
		PlatformCallback.getInstance().loginResult(params.toString(), 1);
	}
}
