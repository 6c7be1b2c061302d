/*
 * Tests the tenant-partitioned cache client with a Guava cache manager that a profile map switches
 * on and off through CacheType.GUAVA.doWithManager. The test enables the manager and stores values
 * under tenant, region and key. It then checks that a short-lived entry expires and that clearing
 * one tenant's region leaves the other tenant's entry. Finally it disables the manager, and
 * tearDown removes the manager as well, so no later test inherits it.
 */
package com.evtetec.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.cache.api.HCacheManagerFactory;
import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.workflow.profile.enums.CacheType;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * 按租户分区的缓存：经 cache 配置启用 Guava 管理器后存取、过期与清空
 */
public class HTenantCacheClientTest {

	@After
	public void tearDown() {
		// Runs even when an assertion fails, so a manager left registered by a broken test is
		// still removed.
		HCacheManagerFactory.removeCacheManger("guava");
	}

	@Test
	public void putGetClearPerTenant() throws InterruptedException {
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("guava.enable", "true");
		profile.put("guava.maximumSize", "100");
		CacheType.GUAVA.doWithManager(profile);
		assertTrue(HCacheManagerFactory.currentTypes().contains("guava"));

		// The last argument differs per entry: 0L and null are used for entries read again later,
		// and 1L for the entry expected to be gone after the sleep.
		HTenantCacheClient.put("t1", "HORIZON_ORGS", "HORIZON_USERS", "users of t1", 0L);
		HTenantCacheClient.put("t2", "HORIZON_ORGS", "HORIZON_USERS", "users of t2", null);
		// A null value still leaves the key present, as the keyExists check below asserts.
		HTenantCacheClient.put("t1", "HORIZON_ORGS", "HORIZON_DEPTS", null, 0L);
		HTenantCacheClient.put("t1", "REQUEST", "short", "gone soon", 1L);
		assertEquals("users of t1", HTenantCacheClient.get("t1", "HORIZON_ORGS", "HORIZON_USERS"));
		assertEquals("users of t2", HTenantCacheClient.get("t2", "HORIZON_ORGS", "HORIZON_USERS"));
		assertTrue(HTenantCacheClient.keyExists("t1", "HORIZON_ORGS", "HORIZON_DEPTS"));
		assertFalse(HTenantCacheClient.keyExists("t1", "HORIZON_ORGS", "HORIZON_ROLES"));

		// Sleeps just past one second, so the entry stored with 1L is expected to have expired.
		Thread.sleep(1100);
		assertFalse(HTenantCacheClient.keyExists("t1", "REQUEST", "short"));

		// Clearing is per tenant and region: t1's HORIZON_ORGS keys vanish, while t2's entry under
		// the same region and key survives.
		HTenantCacheClient.clear("t1", "HORIZON_ORGS");
		assertNull(HTenantCacheClient.get("t1", "HORIZON_ORGS", "HORIZON_USERS"));
		assertFalse(HTenantCacheClient.keyExists("t1", "HORIZON_ORGS", "HORIZON_DEPTS"));
		assertEquals("users of t2", HTenantCacheClient.get("t2", "HORIZON_ORGS", "HORIZON_USERS"));

		// The same map with enable set to false takes the manager away again.
		profile.put("guava.enable", "false");
		CacheType.GUAVA.doWithManager(profile);
		assertFalse(HCacheManagerFactory.currentTypes().contains("guava"));
	}
}
