/*
 * Singleton that keeps a copy of the latest enterGame params as a RoleData, plus the valueOf
 * helper that PlatformHandler uses to read params. convert turns the stored params into a
 * GameData.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.framework.data.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the role data that the game gave to enterGame.
 */
public class PlatformData {

	private static final PlatformData mInstance = new PlatformData();
	/**
	 * Starts empty, so convert before any enterGame gives three empty ids.
	 */
	private RoleData mGameData = new RoleData(new HashMap<String, Object>());

	public static PlatformData getInstance() {
		return mInstance;
	}

	public RoleData getGameData() {
		return mGameData;
	}

	public void setGameData(Map<String, Object> params) {
		mGameData = new RoleData(params);
	}

	/** A param as a string, "" when it is missing. */
	public static String valueOf(Map<String, Object> params, String key) {
		Object value = params.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public static class RoleData {

		private final Map<String, Object> mParams;

		RoleData(Map<String, Object> params) {
			// Copied so that later changes to the caller's map leave the stored role alone.
			// HostExample, for one, reuses its params map for pay after enterGame.
			mParams = new HashMap<>(params);
		}

		public GameData convert() {
			return new GameData(valueOf(mParams, "accountId"), valueOf(mParams, "serverId"), valueOf(mParams, "roleId"));
		}
	}
}
