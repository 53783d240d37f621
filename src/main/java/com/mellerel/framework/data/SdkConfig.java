package com.mellerel.framework.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's meta: a JSON object from each plugin's class name to its SDK id.
 */
public class SdkConfig {

	private static final SdkConfig mInstance = new SdkConfig();
	private JSONObject mMeta = new JSONObject();

	public static SdkConfig getInstance() {
		return mInstance;
	}

	public void load(String meta) throws JSONException {
		mMeta = new JSONObject(meta);
	}

	/** The class name of the plugin that meta names. */
	public String getPluginName() {
		return mMeta.keys().next();
	}

	public String getSdkIdByName(String name) {
		return mMeta.optString(name);
	}
}
