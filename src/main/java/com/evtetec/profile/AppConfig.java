/*
 * Keeps named properties profiles in a process-wide cache. getProfile loads a profile once, with
 * the classpath defaults overlaid by the home-directory file, and hands out a sorted copy. modify
 * merges new values into the home file only, so that file holds just the changed keys. It then
 * optionally reloads the cache entry so that later getProfile calls see the new values.
 */
package com.evtetec.profile;

import com.evtetec.exception.HorizonException;
import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 命名配置（profile）：workflow-conf/properties/&lt;名称&gt;.properties。
 * 类路径中的文件是默认值，修改后的配置写到主目录（HorizonPorps.getHomePath()）下的同名文件，
 * 读取时以主目录中的值覆盖默认值，因此修改在程序重启后仍然有效。
 */
public class AppConfig {

	private static final Logger LOGGER = LoggerFactory.getLogger(AppConfig.class);

	private static final String PROFILE_PATH = "workflow-conf/properties/";

	/** 已载入内存的配置 */
	private static final Map<String, Properties> PROFILES = new ConcurrentHashMap<String, Properties>();

	private AppConfig() {
	}

	/**
	 * 配置的全部键值（副本）
	 */
	public static Map<Object, Object> getProfile(String name) {
		// Double-checked loading: the unsynchronised get serves profiles already cached, and the
		// second get under the class lock keeps two threads from both loading the same name.
		Properties profile = PROFILES.get(name);
		if (profile == null) {
			synchronized (AppConfig.class) {
				profile = PROFILES.get(name);
				if (profile == null) {
					profile = load(name);
					PROFILES.put(name, profile);
				}
			}
		}
		// A TreeMap copy gives keys in sorted order, and changes to it never reach the cached
		// Properties.
		return new TreeMap<Object, Object>(profile);
	}

	/**
	 * 修改配置中的多个键值，写入主目录并立即生效
	 */
	public static void modify(String name, Map<String, String> values) {
		modify(name, values, true);
	}

	/**
	 * 修改配置中的一个键值，写入主目录并立即生效
	 */
	public static void modify(String name, String key, String value) {
		modify(name, Collections.singletonMap(key, value), true);
	}

	/**
	 * 修改配置：修改过的键值写入主目录中的配置文件（文件中只有修改过的项）。
	 * reload为false时只写文件，内存中已载入的配置保持不变，新值在配置下次载入（程序重启）时生效。
	 * 值为null时写为空串。
	 *
	 * @throws HorizonException 写文件失败
	 */
	public static synchronized void modify(String name, Map<String, String> values, boolean reload) {
		File file = homeFile(name);
		Properties modified = new Properties();
		// Starts from the existing home file, not from the merged profile, so classpath defaults
		// are never copied into it; a missing file starts empty.
		loadFile(modified, file);
		for (Map.Entry<String, String> entry : values.entrySet()) {
			modified.setProperty(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		// Creates the workflow-conf/properties folders under the home path on the first write;
		// store then rewrites the whole file.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			modified.store(out, "profile " + name);
		} catch (IOException e) {
			throw new HorizonException("PROFILE_WRITE", "保存配置 " + name + " 失败: " + file, e);
		}
		if (reload) {
			// The cache entry is replaced by a fresh load rather than patched, so it always equals
			// defaults plus home file.
			PROFILES.put(name, load(name));
		}
	}

	/**
	 * 读配置：类路径中的默认值，再以主目录中的值覆盖
	 */
	private static Properties load(String name) {
		Properties profile = new Properties();
		try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(PROFILE_PATH + name + ".properties")) {
			if (in != null) {
				profile.load(in);
			}
		} catch (IOException e) {
			LOGGER.error("读取默认配置 {} 失败", name, e);
		}
		// Home values load after the defaults, so Properties.load overwrites any key present in
		// both; read errors are only logged and keep whatever was already loaded.
		loadFile(profile, homeFile(name));
		return profile;
	}

	private static void loadFile(Properties profile, File file) {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				profile.load(in);
			} catch (IOException e) {
				LOGGER.error("读取配置文件 {} 失败", file, e);
			}
		}
	}

	private static File homeFile(String name) {
		return new File(HorizonPorps.getHomePath(), PROFILE_PATH + name + ".properties");
	}
}
