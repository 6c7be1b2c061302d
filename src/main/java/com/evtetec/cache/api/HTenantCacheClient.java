/*
 * Cache access partitioned by tenant. Each call turns the tenant and region into one composite
 * region name and forwards it to the manager that HCacheManagerFactory currently selects.
 */
package com.evtetec.cache.api;

/**
 * 按租户分区的缓存客户端：每个租户的每个区域是一个独立的缓存区域。
 * ttl 为秒，null 或 0 表示不过期。
 */
public final class HTenantCacheClient {

	private HTenantCacheClient() {
	}

	public static void put(String tenant, String region, String key, Object value, Long ttl) {
		HCacheManagerFactory.getCacheManager().put(regionOf(tenant, region), key, value, ttl);
	}

	public static Object get(String tenant, String region, String key) {
		return HCacheManagerFactory.getCacheManager().get(regionOf(tenant, region), key);
	}

	public static boolean keyExists(String tenant, String region, String key) {
		return HCacheManagerFactory.getCacheManager().keyExists(regionOf(tenant, region), key);
	}

	public static void remove(String tenant, String region, String key) {
		HCacheManagerFactory.getCacheManager().remove(regionOf(tenant, region), key);
	}

	/**
	 * 清空租户的一个区域
	 */
	public static void clear(String tenant, String region) {
		HCacheManagerFactory.getCacheManager().clear(regionOf(tenant, region));
	}

	/**
	 * 租户区域名：租户编码:区域，没有租户编码（系统用户）时为 :区域
	 */
	private static String regionOf(String tenant, String region) {
		// Tenant "t1" with region "user" gives "t1:user", and a null tenant gives ":user". The
		// colon keeps these names apart from the colon-free global region.
		return (tenant == null ? "" : tenant) + ":" + region;
	}
}
