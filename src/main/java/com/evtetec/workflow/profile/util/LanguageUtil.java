/*
 * Finds the language .properties files under com/evtetec/language on the classpath and hands them
 * to Hi18nContext. reloadLanguage asks getLanguageProperties for a map from each file's bare name
 * to its resource path without the extension, then passes the map's values as base names and the
 * whole map as sort names. Directory resources are walked on disk by
 * findAndAddPropertiesInPackageByFile and jar resources entry by entry, with both branches
 * building keys and values the same way.
 */
package com.evtetec.workflow.profile.util;

import com.google.common.collect.Maps;
import com.evtetec.language.Hi18nContext;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 国际化语言文件加载工具类
 */
public class LanguageUtil {

    private final static Logger logger = LoggerFactory.getLogger(LanguageUtil.class);

    private final static String PROPERTIES = ".properties";

    private LanguageUtil() {
    }

    public static void reloadLanguage() {
        try {
            // Every language resource is gathered before Hi18nContext is touched, so a failure
            // while scanning leaves the context as it was.
            Map<String, String> nameReplace = getLanguageProperties("com/evtetec/language");

            Collection<String> names = nameReplace.values();
            Hi18nContext.newInstance().reload();
            Hi18nContext.newInstance().setBaseNames(names.toArray(new String[names.size()]));
            Hi18nContext.newInstance().setSortNames(nameReplace);
            logger.info("国际化语言文件初始化成功");
        } catch(IOException e) {
            // Only the message is logged and the exception is not rethrown, so callers cannot tell
            // that the reload failed.
            logger.error("国际化语言文件初始化失败:" + e.getMessage());
        }
    }

    /**
     * 获取语言配置文件路径
     *
     * @param packageDirName package路径
     */
    public static Map<String, String> getLanguageProperties(String packageDirName) throws IOException {
        Map<String, String> nameReplace = Maps.newHashMap();
        // Always true, so subdirectories of a file-based package are scanned too.
        boolean recursive = true;
        // 获取此包对应的所有资源
        Enumeration<URL> dirs = Thread.currentThread().getContextClassLoader().getResources(packageDirName);
        // 循环迭代下去
        while(dirs.hasMoreElements()) {
            // 获取下一个元素
            URL url = dirs.nextElement();
            // Any resource URL whose path contains language-lib is skipped, whether it is a
            // directory or a jar.
            if(url.getFile().contains("language-lib")) {
                continue;
            }
            // 得到协议的名称
            String protocol = url.getProtocol();
            // 如果是以文件的形式保存在服务器上
            if("file".equals(protocol)) {
                logger.debug("file类型的扫描:" + url);
                // 获取包的物理路径
                String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
                //以文件的方式扫描整个包下的文件 并添加到集合中
                findAndAddPropertiesInPackageByFile(packageDirName, filePath, recursive, nameReplace);
            } else if("jar".equals(protocol)) {// 如果是jar包文件
                logger.debug("jar类型的扫描:" + url);
                // 定义一个JarFile
                JarFile jar;
                // 获取jar
                jar = ((JarURLConnection) url.openConnection()).getJarFile();
                // 从此jar包 得到一个枚举类
                Enumeration<JarEntry> entries = jar.entries();
                // 同样的进行循环迭代
                while(entries.hasMoreElements()) {
                    // 获取jar里的一个实体 可以是目录 和一些jar包里的其他文件 如META-INF等文件
                    JarEntry entry = entries.nextElement();
                    String fileName = entry.getName();
                    String prefix = "com/evtetec/language";
                    // 只处理语言包路径下的properties文件
                    if(fileName.startsWith(prefix) && fileName.endsWith(PROPERTIES)) {
                        // Example: the entry com/evtetec/language/zh/home.properties gives the key
                        // home and the value com/evtetec/language/zh/home. Files with the same
                        // bare name in different folders share a key, so the one seen last wins.
                        String baseName = fileName.substring(0, fileName.indexOf(PROPERTIES));
                        nameReplace.put(fileName.substring(fileName.lastIndexOf('/') + 1, fileName.indexOf(PROPERTIES)),
                                        baseName);
                    }
                }
            }
        }
        return nameReplace;
    }

    /**
     * 以文件的形式来获取包下的所有properties文件
     *
     * @param packageName
     * @param packagePath
     * @param recursive
     * @param nameReplace
     */
    public static void findAndAddPropertiesInPackageByFile(String packageName, String packagePath, final boolean recursive, Map<String, String> nameReplace) {
        File dir = new File(packagePath);
        // 如果不存在或者 也不是目录就直接返回
        if(!dir.exists() || !dir.isDirectory()) {
            // A path that is missing or is a plain file adds nothing to the map.
            return;
        }
        // 如果存在 就获取包下的所有文件 包括目录
        File[] dirfiles = dir.listFiles(new FileFilter() {
            // 自定义过滤规则 如果可以循环(包含子目录) 或则是以.properties结尾的文件
            public boolean accept(File file) {
                // Directories pass so they can be descended into, and other files pass only with
                // the .properties ending.
                return (recursive && file.isDirectory()) || (file.getName().endsWith(PROPERTIES));
            }
        });
        // 循环所有文件
        for(File file : dirfiles) {
            // 如果是目录 则继续扫描
            if(file.isDirectory()) {
                // The package path grows by the folder name, so the stored value mirrors the
                // resource path.
                findAndAddPropertiesInPackageByFile(packageName + "/" + file.getName(), file.getAbsolutePath(), recursive, nameReplace);
            } else {
                String fileName = file.getName();
                fileName = fileName.substring(0, fileName.indexOf(PROPERTIES));
                // Same key and value shape as the jar branch, with the same overwrite when bare
                // names repeat.
                nameReplace.put(fileName, packageName + "/" + fileName);
            }
        }
    }
}
