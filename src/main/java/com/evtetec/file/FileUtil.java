package com.evtetec.file;

/**
 * 文件操作: 对同一文件的读写以 FileUtil.class 加锁(synchronized(FileUtil.class)).
 */
public final class FileUtil {

	private FileUtil() {
	}
}
