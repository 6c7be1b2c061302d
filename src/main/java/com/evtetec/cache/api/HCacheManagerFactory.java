/*
 * Holds cache managers registered by type and picks the one the clients use. It takes the first
 * registered of redis, memcache, ehcache and guava, or else a lazily built guava manager with
 * default settings. Registration and removal replace the map entry under a lock on the map, but
 * the displaced manager is destroyed outside the lock. clearCachePool empties the data of every
 * registered manager, plus the default one if it was ever created.
 */
package com.evtetec.cache.api;

import com.evtetec.cache.api.modules.guava.HGuavaCacheManager;
import com.evtetec.cache.api.service.HCacheProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存管理器池。cache 配置中启用的管理器按类型登记在这里；
 * 缓存客户端使用其中优先级最高的一个：redis、memcache、ehcache、guava。
 * 一个也没有启用时，使用一个默认参数的 guava 管理器。
 */
public final class HCacheManagerFactory {

	/** 客户端选用管理器的先后顺序：分布式缓存优先于本地缓存 */
	private static final String[] PRIORITY = { "redis", "memcache", "ehcache", "guava" };

	/**
	 * Keyed by getType(), so there is one manager per type. The map also serves as the lock for
	 * every access, including access to defaultManager.
	 */
	private static final Map<String, IHCacheManager> MANAGERS = new LinkedHashMap<String, IHCacheManager>();

	private static IHCacheManager defaultManager;

	private HCacheManagerFactory() {
	}

	/**
	 * 登记管理器；同类型已有的管理器被替换并关闭
	 */
	public static void addCacheManager(IHCacheManager manager) {
		IHCacheManager old;
		synchronized (MANAGERS) {
			old = MANAGERS.put(manager.getType(), manager);
		}
		// Re-adding the same instance must not destroy it. The destroy call runs after the lock is
		// released, so cache lookups waiting on the map are not held up by a shutdown.
		if (old != null && old != manager) {
			old.destory();
		}
	}

	/**
	 * 移除并关闭该类型的管理器
	 */
	public static void removeCacheManger(String type) {
		IHCacheManager old;
		synchronized (MANAGERS) {
			old = MANAGERS.remove(type);
		}
		if (old != null) {
			old.destory();
		}
	}

	/**
	 * 当前登记的缓存类型
	 */
	public static Collection<String> currentTypes() {
		synchronized (MANAGERS) {
			return Collections.unmodifiableList(new ArrayList<String>(MANAGERS.keySet()));
		}
	}

	/**
	 * 清空所有管理器中缓存的数据（管理器保留）
	 */
	public static void clearCachePool() {
		for (IHCacheManager manager : managers()) {
			manager.clearAll();
		}
	}

	/**
	 * 客户端当前使用的管理器
	 */
	static IHCacheManager getCacheManager() {
		synchronized (MANAGERS) {
			for (String type : PRIORITY) {
				IHCacheManager manager = MANAGERS.get(type);
				if (manager != null) {
					return manager;
				}
			}
			// Created once and kept even after other managers are registered. With an empty
			// property map, guava.maximumSize falls back to 10000.
			if (defaultManager == null) {
				IHCacheManager manager = new HGuavaCacheManager(new HCacheProperties(null));
				manager.init();
				defaultManager = manager;
			}
			return defaultManager;
		}
	}

	private static Collection<IHCacheManager> managers() {
		synchronized (MANAGERS) {
			Collection<IHCacheManager> all = new ArrayList<IHCacheManager>(MANAGERS.values());
			if (defaultManager != null) {
				all.add(defaultManager);
			}
			return all;
		}
	}
}
