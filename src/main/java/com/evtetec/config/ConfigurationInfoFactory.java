/*
 * Each call wraps what AppConfig.getProfile returns for config in a new ConfigurationInfo, so
 * nothing is cached here.
 */
package com.evtetec.config;

import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.profile.AppConfig;

/**
 * 项目配置（命名配置 config，即 workflow-conf/properties/config.properties）
 */
public class ConfigurationInfoFactory {

	/** 项目配置的配置名 */
	public static final String PROFILE = "config";

	private ConfigurationInfoFactory() {
	}

	/**
	 * 当前的项目配置
	 */
	public static ConfigurationInfo getConfigurationInfo() {
		return new ConfigurationInfo(AppConfig.getProfile(PROFILE));
	}
}
