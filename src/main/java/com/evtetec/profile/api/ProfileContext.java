/*
 * Instance facade over AppConfig.modify that wraps one key and value in a singleton map; each call
 * rewrites the home file, and reload defaults to true.
 */
package com.evtetec.profile.api;

import com.evtetec.profile.AppConfig;

import java.util.Collections;

/**
 * 修改命名配置（如数据源配置 dbconfig）的入口，配置的读写见 AppConfig。
 */
public class ProfileContext {

	private ProfileContext() {
	}

	public static ProfileContext newInstance() {
		return new ProfileContext();
	}

	/**
	 * 修改配置中的一个键值，写入主目录并立即生效
	 */
	public void modify(String profile, String key, String value) {
		modify(profile, key, value, true);
	}

	/**
	 * 修改配置中的一个键值并写入主目录；reload为false时内存中已载入的配置不变，程序重启后生效
	 */
	public void modify(String profile, String key, String value, boolean reload) {
		AppConfig.modify(profile, Collections.singletonMap(key, value), reload);
	}
}
