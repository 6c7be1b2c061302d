package com.evtetec.file;

/**
 * 上传文件保存名生成器. 实现类由上传设置(UploadFileInfo 的 fileNameGenerator)指定, 须有无参构造方法.
 */
public interface FileNameGenerator {

	/**
	 * 生成不重复的文件名(不含扩展名)
	 *
	 * @param prefix 文件名前缀, 如 "hz"
	 */
	String generateFileName(String prefix);
}
