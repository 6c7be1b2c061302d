/*
 * Contract for storing uploaded license files. The multipart map is read one field name at a time
 * from the given iterator, and each stored file is reported as one map of result properties.
 */
package com.evtetec.workflow.init.service;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * <b>描述：</b><br>
 * 上传license文件接口
 * <p>
 * <b>功能：</b>上传license文件接口<br>
 * <b>用法：</b>上传license文件接口<br>
 * <b>示例：</b>上传license文件接口<br>
 */
public interface IFileService {
	/**
	 * Each stored file yields one map in the returned list, so an empty upload gives an empty
	 * list.
	 */
	List<Map<String, String>> uploadLicenseFile(Iterator<String> fileNameIterator, MultiValueMap<String, MultipartFile> multiValueMap) throws IOException;
}
