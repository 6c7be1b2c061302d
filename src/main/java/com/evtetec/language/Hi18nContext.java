/*
 * Resolves a short bundle name to a resource base name and loads that bundle through the
 * language-pack loader with a custom ResourceBundle.Control. Base names come from the registered
 * map first, then from language-pack files whose stripped name ends with the short name, then from
 * the default language path. Utf8Control reads every copy of a properties file that the loader
 * lists and merges them in order, and PropertiesBundle holds the merged keys. ResourceBundle links
 * each locale's bundle to the less specific ones, down to the file without a suffix. One shared
 * instance holds the registry.
 */
package com.evtetec.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 国际化资源上下文
 * <p>
 * 语言文件放在 com/evtetec/language 下(可有子目录), 按文件名(不含 .properties)作为简称查找.
 * 不带语言后缀的文件(如 agent-common.properties)是默认语言 zh_CN 的内容; 带后缀的文件(如
 * agent-common_en_US.properties)是该语言的内容, 与默认文件同名(去掉后缀)即为同一资源组.
 * 语言文件一律按 UTF-8 读取.
 */
public class Hi18nContext {

	/**
	 * The single shared context: newInstance always returns it, so registrations made through it
	 * are seen by every caller.
	 */
	private static final Hi18nContext INSTANCE = new Hi18nContext();

	/** 语言后缀: _en, _en_US */
	private static final Pattern LOCALE_SUFFIX = Pattern.compile("^(.+?)_([a-z]{2,3})(?:_([A-Z]{2}))?$");

	/** 未登记的简称只能是文件名 */
	private static final Pattern SORT_NAME = Pattern.compile("[A-Za-z0-9_-]+");

	private static final String PROPERTIES = ".properties";

	private static final ResourceBundle.Control CONTROL = new Utf8Control();

	/** 简称 -> 资源名(不含语言后缀) */
	private final Map<String, String> sortNames = new ConcurrentHashMap<String, String>();

	/** 已有语言文件的语言(默认语言除外) */
	private final Set<Locale> locales = Collections.synchronizedSet(new LinkedHashSet<Locale>());

	private Hi18nContext() {
	}

	public static Hi18nContext newInstance() {
		return INSTANCE;
	}

	/**
	 * 清除已登记的资源和已读取的内容, 之后重新登记({@link #setBaseNames}, {@link #setSortNames})
	 */
	public void reload() {
		sortNames.clear();
		locales.clear();
		// Bundles are cached per loader, so only the current language-pack loader's entries are
		// cleared. This call also creates that loader if none exists yet.
		ResourceBundle.clearCache(Hi18nClassLoader.newInstanse());
	}

	/**
	 * 登记资源名(如 com/evtetec/language/agent-common_en_US), 记下其中的语言
	 */
	public void setBaseNames(String[] baseNames) {
		for (String baseName : baseNames) {
			// A name without a locale suffix gives null and adds nothing; for example,
			// .../agent-common_en_US adds en_US.
			Locale locale = getLocale(baseName);
			if (locale != null) {
				locales.add(locale);
			}
		}
	}

	/**
	 * 登记简称 -> 资源名; 带语言后缀的两者都去掉后缀
	 */
	public void setSortNames(Map<String, String> names) {
		for (Map.Entry<String, String> entry : names.entrySet()) {
			// Both sides lose the suffix, so agent-common_en_US -> x/agent-common_en_US registers
			// agent-common -> x/agent-common. A later entry for the same short name replaces an
			// earlier one.
			sortNames.put(stripLocale(entry.getKey()), stripLocale(entry.getValue()));
		}
	}

	/**
	 * 可选的语言: 默认语言, classpath 中和语言包中有语言文件的语言
	 */
	public List<Locale> getLocaleList() {
		Set<Locale> list = new LinkedHashSet<Locale>();
		// The default locale always comes first, and the LinkedHashSet drops a locale that appears
		// in both sources.
		list.add(Hi18n.DEFAULT_LOCALE);
		// Iterating a synchronized set requires holding its lock.
		synchronized (locales) {
			list.addAll(locales);
		}
		for (String file : Hi18nClassLoader.newInstanse().getLanguageFiles()) {
			// The .properties ending is cut off before matching, so
			// com/evtetec/language/a_fr.properties gives fr.
			Locale locale = getLocale(file.substring(0, file.length() - PROPERTIES.length()));
			if (locale != null) {
				list.add(locale);
			}
		}
		return new ArrayList<Locale>(list);
	}

	/**
	 * 取得简称对应的资源, 没有时返回 null
	 */
	public ResourceBundle getBundle(String sortName, Locale locale) {
		String baseName = getBaseName(sortName);
		// A name that getBaseName rejects yields null rather than an exception.
		if (baseName == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle(baseName, locale, Hi18nClassLoader.newInstanse(), CONTROL);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * 简称对应的资源名: 已登记的; 其次语言包中同名的; 否则为 com/evtetec/language/简称 (简称只能由
	 * 字母、数字、- 和 _ 组成, 否则为 null)
	 */
	private String getBaseName(String sortName) {
		// Registered names take precedence over anything found in files.
		String baseName = sortNames.get(sortName);
		if (baseName != null) {
			return baseName;
		}
		// The first language-pack file, in jar order, whose stripped name ends with /shortName is
		// used; for example, agent-common matches
		// com/evtetec/language/x/agent-common_en.properties.
		for (String file : Hi18nClassLoader.newInstanse().getLanguageFiles()) {
			String name = stripLocale(file.substring(0, file.length() - PROPERTIES.length()));
			if (name.endsWith("/" + sortName)) {
				return name;
			}
		}
		// The pattern rejects slashes and dots, so an unregistered short name stays inside the
		// language path.
		if (!SORT_NAME.matcher(sortName).matches()) {
			return null;
		}
		return Hi18nClassLoader.LANGUAGE_PATH + sortName;
	}

	/**
	 * 资源名中的语言, 没有语言后缀时为 null
	 */
	private static Locale getLocale(String name) {
		// Only the last path segment is matched. For example, a/agent-common_en_US gives en_US,
		// a/agent-common_en gives en, and a/agent-common gives null.
		Matcher matcher = LOCALE_SUFFIX.matcher(name.substring(name.lastIndexOf('/') + 1));
		if (!matcher.matches()) {
			return null;
		}
		return matcher.group(3) == null ? new Locale(matcher.group(2)) : new Locale(matcher.group(2), matcher.group(3));
	}

	private static String stripLocale(String name) {
		// For example, com/evtetec/language/agent-common_en_US becomes
		// com/evtetec/language/agent-common, and a name without a suffix comes back unchanged.
		int pos = name.lastIndexOf('/') + 1;
		Matcher matcher = LOCALE_SUFFIX.matcher(name.substring(pos));
		return matcher.matches() ? name.substring(0, pos) + matcher.group(1) : name;
	}

	/**
	 * 只读 properties, 按 UTF-8 读取, 同名的语言文件(classpath 中的和语言包中的)按加载器列出的顺序
	 * 合并, 后者的键覆盖前者; 不使用 URL 缓存(语言包替换后读到新内容); 找不到所选语言时使用不带后缀的
	 * 默认文件, 不再退到 JVM 的默认语言
	 */
	private static class Utf8Control extends ResourceBundle.Control {

		@Override
		public List<String> getFormats(String baseName) {
			// Only the properties format is tried, never class-based bundles.
			return FORMAT_PROPERTIES;
		}

		@Override
		public Locale getFallbackLocale(String baseName, Locale locale) {
			return null;
		}

		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader,
				boolean reload) throws IOException {
			// For example, the base com/evtetec/language/agent-common with en_US gives
			// com/evtetec/language/agent-common_en_US.properties, and the root locale gives the
			// name without a suffix.
			String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
			Enumeration<URL> urls = loader.getResources(resourceName);
			if (!urls.hasMoreElements()) {
				// Returning null tells ResourceBundle to try the next candidate locale.
				return null;
			}
			Properties properties = new Properties();
			// Each later load writes its keys over earlier ones in the same Properties object.
			while (urls.hasMoreElements()) {
				URLConnection connection = urls.nextElement().openConnection();
				connection.setUseCaches(false);
				InputStream in = connection.getInputStream();
				try {
					// The explicit UTF-8 reader replaces the ISO-8859-1 encoding that
					// Properties.load uses for byte streams.
					properties.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			}
			return new PropertiesBundle(properties);
		}
	}

	/**
	 * 合并后的语言文件内容
	 */
	private static class PropertiesBundle extends ResourceBundle {

		private final Map<String, Object> values = new HashMap<String, Object>();

		PropertiesBundle(Properties properties) {
			// Only entries that stringPropertyNames reports, meaning string keys with string
			// values, are copied.
			for (String key : properties.stringPropertyNames()) {
				values.put(key, properties.getProperty(key));
			}
		}

		@Override
		protected Object handleGetObject(String key) {
			// A null for a missing key lets ResourceBundle look in the parent bundle.
			return values.get(key);
		}

		@Override
		protected Set<String> handleKeySet() {
			return values.keySet();
		}

		@Override
		public Enumeration<String> getKeys() {
			// keySet includes the parents' keys, so the enumeration also covers keys that exist
			// only in the less specific files.
			return Collections.enumeration(keySet());
		}
	}
}
