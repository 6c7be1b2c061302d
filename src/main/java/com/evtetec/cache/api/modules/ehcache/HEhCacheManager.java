/*
 * Ehcache-backed manager. init builds a uniquely named in-memory CacheManager whose default cache
 * configuration caps the number of entries per region. Every operation goes through a region cache
 * created on first use from that default. Any operation before a successful init throws
 * HCacheException, and destory shuts the CacheManager down.
 */
package com.evtetec.cache.api.modules.ehcache;

import com.evtetec.cache.api.IHCacheManager;
import com.evtetec.cache.api.exception.HCacheException;
import com.evtetec.cache.api.service.HCacheProperties;

import java.util.concurrent.atomic.AtomicInteger;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

/**
 * Ehcache 2 本地缓存（仅内存）。参数：ehcache.maxEntriesLocalHeap（每个区域的条目上限，默认 10000）。
 * 每个区域一个 Ehcache 缓存，按默认缓存配置建立；条目的 ttl 用 Element 的 timeToLive。
 */
public class HEhCacheManager implements IHCacheManager {

	public static final String TYPE = "ehcache";

	/** 同一 JVM 中 CacheManager 不能重名，重新初始化时新旧两个会同时存在 */
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private final HCacheProperties properties;

	private CacheManager cacheManager;

	public HEhCacheManager(HCacheProperties properties) {
		this.properties = properties;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void init() {
		Configuration configuration = new Configuration();
		// The sequence suffix gives each init a distinct name, for example horizon-ehcache-1 and
		// then horizon-ehcache-2.
		configuration.setName("horizon-ehcache-" + SEQUENCE.incrementAndGet());
		configuration.defaultCache(new CacheConfiguration().maxEntriesLocalHeap(
				properties.getInt("ehcache.maxEntriesLocalHeap", 10000)));
		try {
			cacheManager = new CacheManager(configuration);
		} catch (CacheException e) {
			throw new HCacheException("ehcache 初始化失败：" + e.getMessage(), e);
		}
	}

	@Override
	public void put(String region, String key, Object value, Long ttl) {
		Element element = new Element(key, value);
		if (ttl != null && ttl > 0) {
			// Element takes its time-to-live as an int number of seconds, so larger ttl values are
			// capped at Integer.MAX_VALUE. Without a positive ttl, no time-to-live is set on the
			// element.
			element.setTimeToLive((int) Math.min(ttl, Integer.MAX_VALUE));
		}
		region(region).put(element);
	}

	@Override
	public Object get(String region, String key) {
		Element element = region(region).get(key);
		return element == null ? null : element.getObjectValue();
	}

	@Override
	public boolean keyExists(String region, String key) {
		// Reads the element rather than testing the key, so an element Ehcache considers expired
		// counts as absent.
		return region(region).get(key) != null;
	}

	@Override
	public void remove(String region, String key) {
		region(region).remove(key);
	}

	@Override
	public void clear(String region) {
		region(region).removeAll();
	}

	@Override
	public void clearAll() {
		manager().clearAll();
	}

	@Override
	public void destory() {
		if (cacheManager != null) {
			cacheManager.shutdown();
		}
	}

	private Ehcache region(String region) {
		// addCacheIfAbsent creates the region from the default cache configuration on first
		// access, so even get and remove on a new region create an empty cache.
		return manager().addCacheIfAbsent(region);
	}

	private CacheManager manager() {
		if (cacheManager == null) {
			throw new HCacheException("ehcache 缓存未初始化");
		}
		return cacheManager;
	}
}
