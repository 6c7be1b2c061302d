/*
 * Redis manager over a Jedis connection pool. init builds the pool from the redis.* properties and
 * pings once, closing the pool if the ping throws. Each operation borrows a connection in
 * try-with-resources, so the connection goes back to the pool even on error. Values are stored as
 * Java-serialized bytes under HORIZON:region:key, with SETEX when the ttl is positive. Clears scan
 * for matching keys in batches and delete each batch, and Jedis failures are rethrown as
 * HCacheException.
 */
package com.evtetec.cache.api.modules.redis;

import com.evtetec.cache.api.IHCacheManager;
import com.evtetec.cache.api.exception.HCacheException;
import com.evtetec.cache.api.service.HCacheProperties;
import com.evtetec.cache.api.service.HCacheSerializer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Redis 缓存（Jedis 连接池）。参数：redis.host、redis.port、redis.password、redis.database、
 * redis.timeout（毫秒）、redis.maxTotal。
 * 键为 HORIZON:区域:键，值为 Java 序列化的字节；清空区域用 SCAN 找出该区域的键后删除。
 */
public class HRedisCacheManager implements IHCacheManager {

	public static final String TYPE = "redis";

	private static final String NAMESPACE = "HORIZON:";

	private final HCacheProperties properties;

	private JedisPool pool;

	public HRedisCacheManager(HCacheProperties properties) {
		this.properties = properties;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void init() {
		String host = properties.getString("redis.host", null);
		if (host == null) {
			throw new HCacheException("缺少 redis.host 参数");
		}
		JedisPoolConfig config = new JedisPoolConfig();
		// The defaults are at most 8 pooled connections, port 6379, a 2000 ms timeout, no password
		// and database 0.
		config.setMaxTotal(properties.getInt("redis.maxTotal", 8));
		pool = new JedisPool(config, host, properties.getInt("redis.port", 6379),
				properties.getInt("redis.timeout", 2000), properties.getString("redis.password", null),
				properties.getInt("redis.database", 0));
		try (Jedis jedis = pool.getResource()) {
			jedis.ping();
		} catch (JedisException e) {
			pool.close();
			throw new HCacheException("无法连接 redis " + host + "：" + e.getMessage(), e);
		}
	}

	@Override
	public void put(String region, String key, Object value, Long ttl) {
		// The value is serialized before a connection is borrowed, so an unserializable value
		// fails without contacting Redis.
		byte[] data = HCacheSerializer.serialize(value);
		try (Jedis jedis = resource()) {
			if (ttl == null || ttl <= 0) {
				jedis.set(key(region, key), data);
			} else {
				jedis.setex(key(region, key), ttl, data);
			}
		} catch (JedisException e) {
			throw failure(e);
		}
	}

	@Override
	public Object get(String region, String key) {
		byte[] data;
		try (Jedis jedis = resource()) {
			data = jedis.get(key(region, key));
		} catch (JedisException e) {
			throw failure(e);
		}
		// A missing key gives null bytes, which deserialize to null. get therefore cannot tell a
		// missing key from a stored null, and keyExists is the way to distinguish them.
		return HCacheSerializer.deserialize(data);
	}

	@Override
	public boolean keyExists(String region, String key) {
		try (Jedis jedis = resource()) {
			return jedis.exists(key(region, key));
		} catch (JedisException e) {
			throw failure(e);
		}
	}

	@Override
	public void remove(String region, String key) {
		try (Jedis jedis = resource()) {
			jedis.del(key(region, key));
		} catch (JedisException e) {
			throw failure(e);
		}
	}

	@Override
	public void clear(String region) {
		// The region is escaped so that pattern characters in it match literally. For example,
		// region "a*b" gives the pattern HORIZON:a\*b:* rather than one matching every region that
		// starts with a.
		deleteMatching(escape(NAMESPACE + region + ":") + "*");
	}

	@Override
	public void clearAll() {
		// Deletes every key under HORIZON:, including the regions of all tenants and the global
		// region in this Redis database.
		deleteMatching(escape(NAMESPACE) + "*");
	}

	@Override
	public void destory() {
		if (pool != null) {
			pool.close();
		}
	}

	private void deleteMatching(String pattern) {
		// COUNT 500 is only a batch hint: SCAN may return more or fewer keys per call, and keys
		// added during the scan may be missed.
		ScanParams params = new ScanParams().match(pattern.getBytes(StandardCharsets.UTF_8)).count(500);
		byte[] cursor = ScanParams.SCAN_POINTER_START_BINARY;
		try (Jedis jedis = resource()) {
			do {
				ScanResult<byte[]> result = jedis.scan(cursor, params);
				List<byte[]> keys = result.getResult();
				if (!keys.isEmpty()) {
					jedis.del(keys.toArray(new byte[keys.size()][]));
				}
				cursor = result.getCursorAsBytes();
			} while (!ScanParams.SCAN_POINTER_START.equals(new String(cursor, StandardCharsets.UTF_8)));
		} catch (JedisException e) {
			throw failure(e);
		}
	}

	private Jedis resource() {
		if (pool == null) {
			throw new HCacheException("redis 缓存未初始化");
		}
		return pool.getResource();
	}

	private static byte[] key(String region, String key) {
		return (NAMESPACE + region + ":" + key).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * 转义 SCAN MATCH 模式中的通配字符
	 */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '*' || c == '?' || c == '[' || c == ']' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static HCacheException failure(JedisException e) {
		return new HCacheException("redis 缓存操作失败：" + e.getMessage(), e);
	}
}
