/*
 * Resolves pluggable implementations named by impl.<name> entries in the config profile and keeps
 * one instance per name in a singleton. The lookup is synchronized, so concurrent first calls
 * create only one instance per name.
 */
package com.evtetec.config;

import com.evtetec.profile.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可替换的接口实现：项目配置（config）中 impl.&lt;名称&gt;=&lt;实现类&gt; 指定的类的实例，每个名称一个实例。
 */
public class InterfaceImplFactory {

	private static final InterfaceImplFactory INSTANCE = new InterfaceImplFactory();

	private final Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

	private InterfaceImplFactory() {
	}

	public static InterfaceImplFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 名称对应的实现类实例；没有配置时为null
	 *
	 * @throws IllegalStateException 配置的类无法实例化
	 */
	public synchronized Object getInterfaceImplObject(String name) {
		Object instance = instances.get(name);
		if (instance != null) {
			return instance;
		}
		Object className = AppConfig.getProfile(ConfigurationInfoFactory.PROFILE).get("impl." + name);
		// An unconfigured name is not cached, so the profile is read again on every call until a
		// class is configured.
		if (className == null || className.toString().trim().length() == 0) {
			return null;
		}
		try {
			// The class needs an accessible no-argument constructor. After the first success, the
			// same instance is returned even if the configuration later changes.
			instance = Class.forName(className.toString().trim()).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("无法创建 " + name + " 的实现类 " + className, e);
		}
		instances.put(name, instance);
		return instance;
	}
}
