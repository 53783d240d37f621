package com.youzu.bcore.utils;

import com.youzu.bcore.base.BCoreLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for the BCore host's reflection helper: calls target's public method named funcName,
 * with params when it takes one argument, else with none, and returns its result.
 */
public class ClassUtils {

	public static Object invoke(Object target, String moduleName, String funcName, Map<String, Object> params) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(funcName)) {
				try {
					return method.getParameterTypes().length == 1 ? method.invoke(target, params) : method.invoke(target);
				} catch (Exception e) {
					BCoreLog.w(moduleName + "." + funcName + " failed: " + e);
					return null;
				}
			}
		}
		BCoreLog.w(moduleName + " has no function " + funcName);
		return null;
	}
}
