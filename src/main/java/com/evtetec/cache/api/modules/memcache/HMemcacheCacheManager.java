/*
 * Memcached manager using spymemcached that stores Java-serialized values. Entry keys embed a
 * per-region version counter, and the key of that counter embeds a global version. Clearing a
 * region, or everything, only increments the matching counter, so later key computations produce
 * fresh names. Old entries are left for memcached to evict. Resolving an entry key costs two
 * counter round trips: first the global version, then the region version.
 */
package com.evtetec.cache.api.modules.memcache;

import com.evtetec.cache.api.IHCacheManager;
import com.evtetec.cache.api.exception.HCacheException;
import com.evtetec.cache.api.service.HCacheProperties;
import com.evtetec.cache.api.service.HCacheSerializer;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

/**
 * Memcached 缓存（spymemcached）。参数：memcache.servers（host:port，多个以空格或逗号分隔）、
 * memcache.timeout（毫秒，等待写入完成的时长）。
 * Memcached 不能按前缀列出键，区域用版本号隔开：键里带有区域的版本号，清空区域即版本号加一，
 * 旧版本的条目不再被读到，由 memcached 自行淘汰；全部清空则是总版本号加一。
 * 版本号初值取当前毫秒数，版本键被淘汰后重建的版本也不会与旧版本相同。
 */
public class HMemcacheCacheManager implements IHCacheManager {

	public static final String TYPE = "memcache";

	private static final String NAMESPACE = "HORIZON:";

	/** memcached 键的最大长度 */
	private static final int MAX_KEY_LENGTH = 250;

	private final HCacheProperties properties;

	private MemcachedClient client;

	private int timeout;

	public HMemcacheCacheManager(HCacheProperties properties) {
		this.properties = properties;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void init() {
		String servers = properties.getString("memcache.servers", null);
		if (servers == null) {
			throw new HCacheException("缺少 memcache.servers 参数");
		}
		timeout = properties.getInt("memcache.timeout", 2000);
		try {
			// AddrUtil expects host:port pairs separated by spaces, so commas become spaces first.
			// For example, "a:11211,b:11211" becomes "a:11211 b:11211".
			client = new MemcachedClient(AddrUtil.getAddresses(servers.replace(',', ' ')));
		} catch (IOException | IllegalArgumentException e) {
			throw new HCacheException("无法连接 memcache " + servers + "：" + e.getMessage(), e);
		}
		// Constructing the client does not prove that a server answers. An empty version map means
		// no server replied, so the client is shut down before init fails.
		if (client.getVersions().isEmpty()) {
			client.shutdown();
			throw new HCacheException("无法连接 memcache " + servers);
		}
	}

	@Override
	public void put(String region, String key, Object value, Long ttl) {
		int exp = ttl == null || ttl <= 0 ? 0 : ttl.intValue();
		try {
			Boolean stored = client().set(key(region, key), exp, HCacheSerializer.serialize(value))
					.get(timeout, TimeUnit.MILLISECONDS);
			// The set is awaited for up to timeout ms, and a false or missing acknowledgement is
			// reported as a write failure.
			if (!Boolean.TRUE.equals(stored)) {
				throw new HCacheException("memcache 写入失败：" + key);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new HCacheException("memcache 写入被中断：" + key, e);
		} catch (ExecutionException | TimeoutException | RuntimeException e) {
			throw failure(e);
		}
	}

	@Override
	public Object get(String region, String key) {
		return HCacheSerializer.deserialize(read(region, key));
	}

	@Override
	public boolean keyExists(String region, String key) {
		// A stored null still serializes to non-empty bytes, so keyExists returns true for a key
		// that was put with a null value.
		return read(region, key) != null;
	}

	@Override
	public void remove(String region, String key) {
		try {
			client().delete(key(region, key));
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	@Override
	public void clear(String region) {
		try {
			// incr by 1 bumps the region version. If the counter has been evicted, it is recreated
			// from the current time in ms.
			client().incr(regionVersionKey(region), 1, System.currentTimeMillis(), 0);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	@Override
	public void clearAll() {
		try {
			client().incr(NAMESPACE + "version", 1, System.currentTimeMillis(), 0);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	@Override
	public void destory() {
		if (client != null) {
			client.shutdown(timeout, TimeUnit.MILLISECONDS);
		}
	}

	private byte[] read(String region, String key) {
		try {
			return (byte[]) client().get(key(region, key));
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/**
	 * 条目键：HORIZON:区域:区域版本:键；含空白、控制字符或过长时改用其 SHA-256
	 */
	private String key(String region, String key) {
		// incr by 0 reads the counter without changing it, and creates it from the current time in
		// ms when it is absent.
		long version = client().incr(regionVersionKey(region), 0, System.currentTimeMillis(), 0);
		return safe(NAMESPACE + region + ":" + version + ":" + key);
	}

	/**
	 * 区域版本键，带总版本号：HORIZON:总版本:区域:version
	 */
	private String regionVersionKey(String region) {
		long version = client().incr(NAMESPACE + "version", 0, System.currentTimeMillis(), 0);
		return safe(NAMESPACE + version + ":" + region + ":version");
	}

	private static String safe(String key) {
		// Keys longer than 250 UTF-8 bytes, or containing spaces or control characters, are
		// replaced by HORIZON: plus their 64-character SHA-256 hex digest. That replacement always
		// passes both checks.
		boolean plain = key.getBytes(StandardCharsets.UTF_8).length <= MAX_KEY_LENGTH;
		for (int i = 0; plain && i < key.length(); i++) {
			char c = key.charAt(i);
			plain = c > ' ' && c != 127;
		}
		return plain ? key : NAMESPACE + Hashing.sha256().hashString(key, StandardCharsets.UTF_8);
	}

	private MemcachedClient client() {
		if (client == null) {
			throw new HCacheException("memcache 缓存未初始化");
		}
		return client;
	}

	/**
	 * Returns an HCacheException raised inside the try, such as the write-failure one, as it is
	 * instead of wrapping it again.
	 */
	private static HCacheException failure(Exception e) {
		if (e instanceof HCacheException) {
			return (HCacheException) e;
		}
		return new HCacheException("memcache 缓存操作失败：" + e.getMessage(), e);
	}
}
