/*
 * Lists a directory under the configured project folder for the designer's file picker, sorting
 * the names and marking subdirectories with a trailing slash.
 */
package com.evtetec.workflow.designer.wf.business;

import com.evtetec.wf.config.HZResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 流程设计器中选择文件（如页面表单）：项目目录下的文件
 */
public final class FileUtil {

	private static final FileUtil INSTANCE = new FileUtil();

	private FileUtil() {
	}

	public static FileUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 项目目录（HZResourceBundle.getProjectFilepath）下 path 目录中的文件与子目录名（子目录以 / 结尾），按名称排序；
	 * 不在项目目录下、不存在或不是目录时为空
	 */
	public List<String> getFileList(String path) {
		List<String> result = new ArrayList<String>();
		String root = HZResourceBundle.getInstance().getProjectFilepath();
		if (root == null || path == null) {
			return result;
		}
		try {
			File base = new File(root).getCanonicalFile();
			File dir = new File(base, path).getCanonicalFile();
			String[] names = dir.list();
			// Both paths are canonical, so .. and links are resolved before the prefix check, e.g.
			// "../x" lands outside base and yields an empty list.
			if (!dir.toPath().startsWith(base.toPath()) || names == null) {
				return result;
			}
			Arrays.sort(names);
			for (String name : names) {
				result.add(new File(dir, name).isDirectory() ? name + "/" : name);
			}
		} catch (java.io.IOException e) {
			return result;
		}
		return result;
	}
}
