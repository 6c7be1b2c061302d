/*
 * Static facade over whichever manager HCacheManagerFactory currently selects. Key-only methods
 * use one shared global region. Region methods delegate to HTenantCacheClient with the tenant code
 * from HorizonCore, so both clients see the same tenant regions.
 */
package com.evtetec.cache.api;

import com.evtetec.core.HorizonCore;

/**
 * 缓存客户端。只给键的方法存取全局区域（所有租户共用）；
 * 给出区域的方法存取当前租户（HorizonCore.TENANT_CODE）的区域，与 HTenantCacheClient 的同一区域。
 * ttl 为秒，null 或 0 表示不过期。
 */
public final class HCacheClient {

	/** 全局区域名，不含租户区域名中的冒号，不会与租户区域重名 */
	private static final String GLOBAL_REGION = "HORIZON_GLOBAL";

	private HCacheClient() {
	}

	/**
	 * Each call asks the factory again, so a manager registered or removed later takes effect on
	 * the next call.
	 */
	public static boolean keyExists(String key) {
		return HCacheManagerFactory.getCacheManager().keyExists(GLOBAL_REGION, key);
	}

	public static Object get(String key) {
		return HCacheManagerFactory.getCacheManager().get(GLOBAL_REGION, key);
	}

	public static void put(String key, Object value, Long ttl) {
		HCacheManagerFactory.getCacheManager().put(GLOBAL_REGION, key, value, ttl);
	}

	public static boolean keyExists(String region, String key) {
		return HTenantCacheClient.keyExists(HorizonCore.TENANT_CODE.value(), region, key);
	}

	public static void remove(String region, String key) {
		HTenantCacheClient.remove(HorizonCore.TENANT_CODE.value(), region, key);
	}
}
