/*
 * Immutable holder of the three ids that PlatformData.RoleData.convert reads from the enterGame
 * params. On that path no id is null, but any may be an empty string.
 */
package com.mellerel.framework.data;

/**
 * The role that the game entered with.
 */
public class GameData {

	private final String accountId;
	private final String serverId;
	private final String roleId;

	public GameData(String accountId, String serverId, String roleId) {
		this.accountId = accountId;
		this.serverId = serverId;
		this.roleId = roleId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}
}
