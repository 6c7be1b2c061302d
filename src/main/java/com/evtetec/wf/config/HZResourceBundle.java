/*
 * Singleton that gives the workflow's project root path. It reads HorizonCore.PROJECT_PATH on
 * every call, so the result follows that setting's current value.
 */
package com.evtetec.wf.config;

import com.evtetec.core.HorizonCore;

/**
 * 工作流的资源位置：项目（Web 应用）在文件系统中的根目录。
 */
public final class HZResourceBundle {

	private static final HZResourceBundle INSTANCE = new HZResourceBundle();

	private HZResourceBundle() {
	}

	public static HZResourceBundle getInstance() {
		return INSTANCE;
	}

	/**
	 * 项目根目录（Web 应用的实际路径，末尾不带分隔符）；不在 Web 应用中运行时为 null
	 */
	public String getProjectFilepath() {
		return HorizonCore.PROJECT_PATH.value();
	}
}
