package com.evtetec.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具类 (fastjson).
 * <p>
 * One class for com.evtetec.utils.json.JsonUtil, com.evtetec.util.JSONUtil and
 * com.evtetec.wf.tools.JSONUtil. Null fields are left out unless a method says otherwise.
 */
public final class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * 对象转 JSON
	 */
	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}

	/**
	 * 对象转 JSON, 使用过滤器
	 */
	public static String toJson(Object object, SerializeFilter... filters) {
		return JSON.toJSONString(object, filters);
	}

	/**
	 * 对象转 JSON, 跳过指定字段 (in every nested object too)
	 */
	public static String toJsonSkipFileds(Object object, String... skipFields) {
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
		for (String field : skipFields) {
			filter.getExcludes().add(field);
		}
		return JSON.toJSONString(object, filter);
	}

	/**
	 * 对象转 JSON, 默认序列化空字段 (null fields are written as null)
	 */
	public static String toJsonSerializerNull(Object object) {
		return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue);
	}

	/**
	 * Map 转 JSON; keys keep the map's order and null values are kept.
	 */
	public static String mapToJson(Map map) {
		return JSON.toJSONString(map, SerializerFeature.WriteMapNullValue);
	}

	/**
	 * 对象转 Map: each property as text (nested objects as JSON); null properties are left out.
	 */
	public static Map<String, String> objectToMap(Object object) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (object == null) {
			return result;
		}
		JSONObject json = (JSONObject) JSON.toJSON(object);
		for (String key : json.keySet()) {
			String value = json.getString(key);
			if (value != null) {
				result.put(key, value);
			}
		}
		return result;
	}

	/**
	 * JSON 转对象
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * JSON 数组转 List
	 */
	public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
