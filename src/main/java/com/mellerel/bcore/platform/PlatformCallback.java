/*
 * Turns each plugin outcome into a JSON string through result and hands it to the PlatformModule
 * singleton under the function name the game sees. Every result has code and msg. Only logout and
 * exit add a "type" key, and only the order id adds an "orderId" key. The orderId and exit reports
 * always carry code 1.
 */
package com.mellerel.bcore.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the plugin's results to the game as {"code":…, "msg":…}: exit at once, the order id as an
 * inner notice, the others once the activity is resumed.
 */
public class PlatformCallback {

	private static final PlatformCallback mInstance = new PlatformCallback();

	public static PlatformCallback getInstance() {
		return mInstance;
	}

	public void initResult(String msg, int code) {
		PlatformModule.getInstance().moduleCallback("init", result(code, msg, null, null));
	}

	public void loginResult(String msg, int code) {
		PlatformModule.getInstance().moduleCallback("login", result(code, msg, null, null));
	}

	public void orderIdResult(String orderId) {
		PlatformModule.getInstance().onModuleinner("orderId", result(1, "", "orderId", orderId));
	}

	public void payResult(String msg, int code) {
		PlatformModule.getInstance().moduleCallback("pay", result(code, msg, null, null));
	}

	public void logoutResult(String msg, int code, int type) {
		PlatformModule.getInstance().moduleCallback("logout", result(code, msg, "type", type));
	}

	public void exitResult(String msg, int type) {
		PlatformModule.getInstance().moduleCallbackNoDelay("exit", result(1, msg, "type", type));
	}

	/**
	 * With key null only code and msg go in; otherwise key is added too. Example: result(1, "",
	 * "type", 105) gives {"code":1,"msg":"","type":105}, in whatever key order the HashMap yields.
	 */
	private static String result(int code, String msg, String key, Object value) {
		Map<String, Object> result = new HashMap<>();
		result.put("code", code);
		result.put("msg", msg);
		if (key != null) {
			result.put(key, value);
		}
		return new JSONObject(result).toString();
	}
}
