/*
 * Replaces each null property value with empty text, so fastjson still writes the key.
 */
package com.evtetec.utils.json.filters;

import com.alibaba.fastjson.serializer.ValueFilter;

/**
 * 序列化时将 null 值输出为 "".
 */
public class Null2EmptyValueFilter implements ValueFilter {

	@Override
	public Object process(Object object, String name, Object value) {
		return value == null ? "" : value;
	}
}
