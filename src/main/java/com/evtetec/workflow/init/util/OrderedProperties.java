/*
 * Mirrors every put, remove and clear into a LinkedHashMap so keys and entrySet report insertion
 * order; since load adds through put, a file read in keeps its order when stored.
 */
package com.evtetec.workflow.init.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 保持键顺序的属性文件：store 时按读入（或首次设置）的顺序写出，改写配置文件时不打乱原有的行序。
 */
public class OrderedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/** 按加入顺序的键值 */
	private final Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// Re-putting an existing key keeps its first position, because a LinkedHashMap does not
		// reorder on replace.
		ordered.put(key, value);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		ordered.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		ordered.clear();
		super.clear();
	}

	/**
	 * 按加入顺序的键（JDK 8 的 store 按它写出）
	 */
	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(new ArrayList<Object>(ordered.keySet()));
	}

	/**
	 * 按加入顺序的键值（JDK 9 以后的 store 按它写出）
	 */
	@Override
	public synchronized Set<Map.Entry<Object, Object>> entrySet() {
		// A copied, read-only view; removing through it throws UnsupportedOperationException and
		// leaves both maps untouched.
		return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<Object, Object>>(ordered.entrySet()));
	}
}
