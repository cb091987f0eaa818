/*
 * Serializable wrapper that copies the given map into its own HashMap, so later changes to the
 * source map do not reach it. getMap returns that inner map itself.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 可序列化的一条数据（行情、品种）
 */
public class MapEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, String> map;

	public MapEntity(Map<String, String> map) {
		this.map = new HashMap<String, String>(map);
	}

	public Map<String, String> getMap() {
		return map;
	}
}
