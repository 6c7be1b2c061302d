/*
 * Converts cache values to bytes and back with Java serialization for the remote managers. A null
 * array, meaning a missing key, deserializes to null, and a stored null also comes back as null.
 * Failures in either direction are reported as HCacheException.
 */
package com.evtetec.cache.api.service;

import com.evtetec.cache.api.exception.HCacheException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 远程缓存（redis、memcache）的值序列化：Java 序列化，null 也可存取
 */
public final class HCacheSerializer {

	private HCacheSerializer() {
	}

	public static byte[] serialize(Object value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The value and everything it references must be Serializable, or writeObject throws
			// and the put fails.
			out.writeObject(value);
		} catch (IOException e) {
			throw new HCacheException("缓存值无法序列化：" + e.getMessage(), e);
		}
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] data) {
		if (data == null) {
			return null;
		}
		try (ObjectInputStream in = new ContextObjectInputStream(new ByteArrayInputStream(data))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new HCacheException("缓存值无法反序列化：" + e.getMessage(), e);
		}
	}

	/**
	 * 用线程上下文类加载器解析类，web 应用里的类才能找到
	 */
	private static class ContextObjectInputStream extends ObjectInputStream {

		ContextObjectInputStream(ByteArrayInputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// The context loader is tried first, and the stream's default resolution is used only
			// when that loader cannot find the class. This lets classes loaded by a web
			// application be resolved.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				try {
					return Class.forName(desc.getName(), false, loader);
				} catch (ClassNotFoundException e) {
					// 交给默认的解析
				}
			}
			return super.resolveClass(desc);
		}
	}
}
