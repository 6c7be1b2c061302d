/*
 * Reads settings of the "horizon" profile through AppConfig, except horizon.home, which resolves
 * to the home directory instead. The home comes from the system property, then the raw
 * horizon.properties on the classpath, then ${user.home}/horizon-home. getInitPath turns init.path
 * into an absolute file path by finding it through the class loader.
 */
package com.evtetec.utils;

import com.evtetec.profile.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * 平台设置：workflow-conf/properties/horizon.properties（即命名配置 horizon，修改后的值在主目录中）。
 * 主目录（运行时写入的配置、上传文件等的根目录）：系统属性 horizon.home，
 * 否则为 horizon.properties 中的 horizon.home，都未设置时为 ${user.home}/horizon-home。
 */
public class HorizonPorps {

	private static final String PROFILE = "horizon";

	private static final String HOME_KEY = "horizon.home";

	private HorizonPorps() {
	}

	/**
	 * 设置项的值，未设置时为null；horizon.home 返回主目录
	 */
	public static String getConfig(String key) {
		// Answered before the profile lookup, because the home is where changed values live and
		// must not depend on them.
		if (HOME_KEY.equals(key)) {
			return getHomePath();
		}
		Object value = AppConfig.getProfile(PROFILE).get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * 系统路径（sys.path）
	 */
	public static String getSysPath() {
		return getConfig("sys.path");
	}

	/**
	 * 初始化（安装）文件所在目录的绝对路径：init.path 是类路径中的目录（如 init，即 WEB-INF/classes/init），
	 * 其下为 dbfield/table-constructfield.xml 与各模块的 &lt;模块&gt;/{table,data,sql}。
	 *
	 * @throws IllegalStateException 类路径中没有该目录
	 */
	public static String getInitPath() {
		String initPath = getConfig("init.path");
		String name = initPath == null ? "" : initPath.trim();
		// ClassLoader.getResource takes names without a leading slash, so "/init" becomes "init".
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		URL url = HorizonPorps.class.getClassLoader().getResource(name);
		// Only a "file" URL can become a File; a directory inside a jar gives a "jar" URL and is
		// refused here.
		if (name.length() == 0 || url == null || !"file".equals(url.getProtocol())) {
			throw new IllegalStateException("类路径中没有安装文件目录 init.path=" + initPath);
		}
		try {
			return new File(url.toURI()).getAbsolutePath();
		} catch (URISyntaxException e) {
			throw new IllegalStateException("安装文件目录的路径无效: " + url, e);
		}
	}

	/**
	 * 主目录的绝对路径
	 */
	public static String getHomePath() {
		String home = System.getProperty(HOME_KEY);
		// Blank counts as unset, so an empty system property falls through to the file value.
		if (home == null || home.trim().length() == 0) {
			home = classpathValue(HOME_KEY);
		}
		if (home == null || home.trim().length() == 0) {
			home = System.getProperty("user.home") + File.separator + "horizon-home";
		}
		return new File(home.trim()).getAbsolutePath();
	}

	/**
	 * 类路径中 horizon.properties 的原始值（主目录本身要由它确定，不能经主目录中的配置读取）
	 */
	private static String classpathValue(String key) {
		Properties properties = new Properties();
		try (InputStream in = HorizonPorps.class.getClassLoader().getResourceAsStream("workflow-conf/properties/horizon.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			// A read failure counts as unset, so getHomePath falls back to the default home.
			return null;
		}
		return properties.getProperty(key);
	}
}
