/*
 * In-memory manager built on Guava. Each region is a size-bounded Cache created on first write.
 * Each entry stores its own absolute expiry time, because a single Guava cache expires all its
 * entries with the same setting. Reads go through live(), which drops expired entries when it
 * meets them. Reads, removes and clears on an unknown region do nothing instead of creating it.
 * init must run before the first put, because until then maximumSize is 0.
 */
package com.evtetec.cache.api.modules.guava;

import com.evtetec.cache.api.IHCacheManager;
import com.evtetec.cache.api.service.HCacheProperties;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 本地内存缓存（Guava Cache），默认的缓存实现。
 * 每个区域一个 Cache，条目数上限为 guava.maximumSize（默认 10000）；
 * 条目各自记录过期时刻，读取时过期的条目视为不存在并移除。
 */
public class HGuavaCacheManager implements IHCacheManager {

	public static final String TYPE = "guava";

	private final HCacheProperties properties;

	private final ConcurrentMap<String, Cache<String, Entry>> regions = new ConcurrentHashMap<String, Cache<String, Entry>>();

	private long maximumSize;

	public HGuavaCacheManager(HCacheProperties properties) {
		this.properties = properties;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void init() {
		maximumSize = properties.getInt("guava.maximumSize", 10000);
	}

	@Override
	public void put(String region, String key, Object value, Long ttl) {
		// With a ttl of 60 at time T ms, expireAt is T + 60000. A null or non-positive ttl gives
		// 0, which means the entry never expires.
		long expireAt = ttl == null || ttl <= 0 ? 0 : System.currentTimeMillis() + ttl * 1000;
		region(region).put(key, new Entry(value, expireAt));
	}

	@Override
	public Object get(String region, String key) {
		Entry entry = live(region, key);
		return entry == null ? null : entry.value;
	}

	@Override
	public boolean keyExists(String region, String key) {
		return live(region, key) != null;
	}

	@Override
	public void remove(String region, String key) {
		Cache<String, Entry> cache = regions.get(region);
		if (cache != null) {
			cache.invalidate(key);
		}
	}

	@Override
	public void clear(String region) {
		Cache<String, Entry> cache = regions.get(region);
		if (cache != null) {
			cache.invalidateAll();
		}
	}

	@Override
	public void clearAll() {
		for (Cache<String, Entry> cache : regions.values()) {
			cache.invalidateAll();
		}
	}

	@Override
	public void destory() {
		clearAll();
		regions.clear();
	}

	private Cache<String, Entry> region(String region) {
		Cache<String, Entry> cache = regions.get(region);
		if (cache == null) {
			Cache<String, Entry> created = CacheBuilder.newBuilder().maximumSize(maximumSize).build();
			// putIfAbsent settles a race between two threads creating the same region: the losing
			// thread drops its new cache and uses the winner's.
			cache = regions.putIfAbsent(region, created);
			if (cache == null) {
				cache = created;
			}
		}
		return cache;
	}

	/**
	 * 取未过期的条目，过期的移除后返回 null
	 */
	private Entry live(String region, String key) {
		Cache<String, Entry> cache = regions.get(region);
		if (cache == null) {
			return null;
		}
		Entry entry = cache.getIfPresent(key);
		// Expiry is checked only here. An expired entry keeps its slot, and counts toward
		// maximumSize, until it is read or evicted by size.
		if (entry != null && entry.expireAt > 0 && entry.expireAt <= System.currentTimeMillis()) {
			cache.invalidate(key);
			return null;
		}
		return entry;
	}

	/** 缓存条目：值（可为 null）与过期时刻（0 为不过期） */
	private static class Entry {

		private final Object value;

		private final long expireAt;

		Entry(Object value, long expireAt) {
			this.value = value;
			this.expireAt = expireAt;
		}
	}
}
