/*
 * Fixes JsonUtil's output for a small bean and for ordered maps. Default bean serialisation drops
 * null fields, while the other methods keep them as null, turn them into empty strings, or skip
 * the fields named.
 */
package com.evtetec.utils.json;

import static org.junit.Assert.assertEquals;

import com.evtetec.utils.json.filters.Null2EmptyValueFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilTest {

	/**
	 * Public and static with getters and setters, so JsonUtil can read and create it. memo is left
	 * null in most cases so that the null handling shows.
	 */
	public static class Item {
		private String name;
		private String memo;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}
	}

	private static Item item(String name) {
		Item item = new Item();
		item.setName(name);
		return item;
	}

	@Test
	public void beansAndMapsRoundTrip() {
		String json = JsonUtil.toJson(item("a"));
		assertEquals("{\"name\":\"a\"}", json);
		assertEquals("a", JsonUtil.fromJson(json, Item.class).getName());
		List<Item> items = JsonUtil.fromJsonArray("[{\"name\":\"x\"},{\"name\":\"y\"}]", Item.class);
		assertEquals("y", items.get(1).getName());

		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("b", "1");
		map.put("a", null);
		// Unlike a bean's null field, a map's null entry is kept, and the insertion order b then a
		// is preserved.
		assertEquals("{\"b\":\"1\",\"a\":null}", JsonUtil.mapToJson(map));
		assertEquals("1", JsonUtil.fromJson("{\"b\":\"1\"}", Map.class).get("b"));
		// The null memo is left out, so the map holds only name.
		assertEquals("{name=a}", JsonUtil.objectToMap(item("a")).toString());
	}

	@Test
	public void nullFieldsAreDroppedKeptOrEmptied() {
		// Here the fields come out alphabetically, memo before name, not in declaration order.
		assertEquals("{\"memo\":null,\"name\":\"a\"}", JsonUtil.toJsonSerializerNull(item("a")));
		assertEquals("{\"memo\":\"\",\"name\":\"a\"}", JsonUtil.toJson(item("a"), new Null2EmptyValueFilter()));
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", null);
		assertEquals("{\"a\":\"\"}", JsonUtil.toJson(map, new Null2EmptyValueFilter()));
		Item full = item("a");
		full.setMemo("m");
		// Named fields are skipped even when they hold a value.
		assertEquals("{\"name\":\"a\"}", JsonUtil.toJsonSkipFileds(full, new String[] { "memo" }));
	}
}
