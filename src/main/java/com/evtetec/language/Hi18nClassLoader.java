/*
 * Builds and caches one URLClassLoader over the jar files in the language-lib folder under the
 * home path. While building it, the loader records which properties entries under
 * com/evtetec/language each jar holds. newInstanse creates the loader lazily under the class lock.
 * remove drops it, clears ResourceBundle's cache for it and closes it, so the next newInstanse
 * scans the folder again. Hi18nContext uses this loader to find bundles, and also to list the
 * locales and short names that the jars add.
 */
package com.evtetec.language;

import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语言包类加载器
 * <p>
 * 加载上传到语言包目录(home 目录下的 language-lib)中的 language_*.jar. getResources 先列出
 * classpath 中的资源, 再列出语言包中的, 读取语言文件时后者的键覆盖前者, 所以语言包既可以增加语言,
 * 也可以覆盖已有语言文件中的文字.
 */
public class Hi18nClassLoader extends URLClassLoader {

	private static final Logger LOGGER = LoggerFactory.getLogger(Hi18nClassLoader.class);

	/** 语言包目录名 */
	public static final String LIB_NAME = "language-lib";

	/** 语言文件所在的包路径 */
	static final String LANGUAGE_PATH = "com/evtetec/language/";

	private static final String PROPERTIES = ".properties";

	/**
	 * Shared loader. It is null until the first newInstanse and again after remove, and it is only
	 * read or written while the class lock is held.
	 */
	private static Hi18nClassLoader instance;

	/** 语言包中的语言文件(资源路径) */
	private final List<String> languageFiles;

	private Hi18nClassLoader(URL[] urls, List<String> languageFiles, ClassLoader parent) {
		super(urls, parent);
		this.languageFiles = languageFiles;
	}

	/**
	 * 取得当前的语言包类加载器, 没有时按语言包目录中的 jar 新建
	 */
	public static synchronized Hi18nClassLoader newInstanse() {
		if (instance == null) {
			instance = create();
		}
		return instance;
	}

	/**
	 * 语言包目录: home 目录下的 language-lib
	 */
	public static String getLibPath() {
		return new File(HorizonPorps.getHomePath(), LIB_NAME).getAbsolutePath();
	}

	/**
	 * 卸载语言包: 关闭已打开的 jar 并清除其资源缓存, 在替换语言包文件之前调用. 之后的
	 * {@link #newInstanse()} 重新读取语言包目录.
	 */
	public void remove() {
		// The shared slot is cleared only when this loader is still the current one, so calling
		// remove on a loader that was already replaced leaves the newer one in place.
		synchronized (Hi18nClassLoader.class) {
			if (instance == this) {
				instance = null;
			}
		}
		// ResourceBundle caches bundles per loader, so this drops everything that was read through
		// this loader.
		ResourceBundle.clearCache(this);
		try {
			close();
		} catch (IOException e) {
			LOGGER.error("语言包关闭失败:" + e.getMessage());
		}
	}

	/**
	 * 语言包中 com/evtetec/language 下的 properties 文件(资源路径)
	 */
	public List<String> getLanguageFiles() {
		return languageFiles;
	}

	private static Hi18nClassLoader create() {
		File[] jars = new File(getLibPath()).listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(".jar");
			}
		});
		List<URL> urls = new ArrayList<URL>();
		List<String> files = new ArrayList<String>();
		// A missing folder makes listFiles return null, which leaves the loader with no URLs and
		// no language files.
		if (jars != null) {
			for (File jar : jars) {
				try {
					// Files are listed before the URL is added, so a jar that cannot be opened is
					// skipped entirely rather than loaded without its files recorded.
					files.addAll(listLanguageFiles(jar));
					urls.add(jar.toURI().toURL());
				} catch (IOException e) {
					LOGGER.error("语言包读取失败:" + jar.getName() + " " + e.getMessage());
				}
			}
		}
		// The file list is wrapped read-only because getLanguageFiles hands it out directly.
		return new Hi18nClassLoader(urls.toArray(new URL[urls.size()]), Collections.unmodifiableList(files),
				Hi18nClassLoader.class.getClassLoader());
	}

	private static List<String> listLanguageFiles(File jar) throws IOException {
		List<String> files = new ArrayList<String>();
		JarFile jarFile = new JarFile(jar);
		try {
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// Only entries under the language path that end in .properties count, for example
				// com/evtetec/language/sub/x_en.properties.
				if (name.startsWith(LANGUAGE_PATH) && name.endsWith(PROPERTIES)) {
					files.add(name);
				}
			}
		} finally {
			// The jar is closed in finally, so the file is released even when reading its entries
			// fails.
			jarFile.close();
		}
		return files;
	}
}
