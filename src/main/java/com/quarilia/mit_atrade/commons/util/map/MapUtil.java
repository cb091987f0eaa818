/*
 * Key checks that accept a null map. hasValue also rejects a null value or one whose string form
 * is empty, such as "".
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

public final class MapUtil {

	public static boolean hasKey(Map<?, ?> map, String key) {
		return map != null && map.containsKey(key);
	}

	/**
	 * 键存在且值不为空
	 */
	public static boolean hasValue(Map<?, ?> map, String key) {
		return hasKey(map, key) && map.get(key) != null && map.get(key).toString().length() > 0;
	}
}
