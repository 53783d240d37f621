package com.youzu.bcore.base;

/**
 * Stand-in for the BCore host's module listener: the game's side, which gets each module's results.
 */
public interface OnModuleListener {

	void onModule(String moduleName, String funcName, String appParams);

	void onModuleInner(String moduleName, String funcName, String appParams);
}
