/*
 * Reads upload.* settings from the config profile map. Missing values read as empty strings, and
 * the derived getters turn them into an extension map, a byte limit and an absolute directory.
 */
package com.evtetec.config.info;

import com.evtetec.utils.HorizonPorps;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 附件上传设置（项目配置中的 upload.* 项）
 */
public class UploadFileInfo {

	private final Map<Object, Object> values;

	UploadFileInfo(Map<Object, Object> values) {
		this.values = values;
	}

	/**
	 * 允许上传的扩展名，以逗号分隔，如 doc,pdf,jpg
	 */
	public String getAllowableExtensions() {
		return value("upload.allowableExtensions");
	}

	/**
	 * 允许上传的扩展名（小写）→ 文件类型通配符（*.扩展名）
	 */
	public Map<String, String> getAllowableExtensionsMap() {
		Map<String, String> extensions = new LinkedHashMap<String, String>();
		// " DOC, pdf,,jpg" gives doc → *.doc, pdf → *.pdf and jpg → *.jpg. Empty pieces are
		// skipped, and a repeated extension keeps one entry.
		for (String extension : getAllowableExtensions().split(",")) {
			extension = extension.trim().toLowerCase(Locale.ENGLISH);
			if (extension.length() > 0) {
				extensions.put(extension, "*." + extension);
			}
		}
		return extensions;
	}

	/**
	 * 单个文件允许的最大字节数
	 */
	public long getAllowableMaxSize() {
		String size = value("upload.allowableMaxSize");
		// An unset value means 0, and a non-numeric value throws NumberFormatException.
		return size.length() == 0 ? 0L : Long.parseLong(size);
	}

	/**
	 * 附件保存方式：0 保存到磁盘，1 保存到数据库
	 */
	public String getSaveType() {
		return value("upload.saveType");
	}

	/**
	 * 附件在磁盘上的保存目录（绝对路径）；未设置时为主目录下的 attachment，相对路径相对于主目录
	 */
	public String getStorePath() {
		String path = value("upload.storePath");
		File dir = path.length() == 0 ? new File(HorizonPorps.getHomePath(), "attachment") : new File(path);
		// A relative setting such as "files" is resolved against the home path, giving home/files,
		// and is then made absolute.
		if (!dir.isAbsolute()) {
			dir = new File(HorizonPorps.getHomePath(), path);
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 生成保存文件名的类（com.evtetec.file.FileNameGenerator 的实现）
	 */
	public String getFileNameGenerator() {
		return value("upload.fileNameGenerator");
	}

	private String value(String key) {
		Object value = values.get(key);
		return value == null ? "" : value.toString().trim();
	}
}
