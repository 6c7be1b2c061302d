package com.evtetec.cache.api;

/**
 * 缓存管理器：一种缓存实现（guava、redis、memcache、ehcache）。
 * 数据按区域（region）存放；ttl 为秒，null 或不大于 0 表示不过期。
 */
public interface IHCacheManager {

	/** 缓存类型标识，与 cache 配置中 &lt;type&gt;.enable 的 type 相同 */
	String getType();

	/** 按参数建立与缓存的连接或存储，失败时抛出 HCacheException */
	void init();

	void put(String region, String key, Object value, Long ttl);

	Object get(String region, String key);

	boolean keyExists(String region, String key);

	void remove(String region, String key);

	/** 清空一个区域 */
	void clear(String region);

	/** 清空本管理器的全部区域 */
	void clearAll();

	/** 关闭连接、释放资源 */
	void destory();
}
