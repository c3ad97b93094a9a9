/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon;

import java.util.Map;

/**
 * Reads typed settings from a string map; a null map or an absent key gives the default.
 */
public final class MapConfig {

	private MapConfig() {
	}

	public static String getString(String key, Map<String, String> conf, String defaultValue) {
		if (conf == null || !conf.containsKey(key)) {
			return defaultValue;
		}
		return conf.get(key);
	}

	public static int getInt(String key, Map<String, String> conf, int defaultValue) {
		String value = getString(key, conf, null);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static long getLong(String key, Map<String, String> conf, long defaultValue) {
		String value = getString(key, conf, null);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}
}
