/*
 * Saves uploaded license files to WEB-INF/license under the project path and reports one success
 * map for each file written. Fields come from the caller's name iterator and are looked up in the
 * multipart map. Empty parts are skipped.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.workflow.init.service.IFileService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * <b>描述：</b><br>
 * 上传文件实现接口
 * <p>
 * <b>功能：</b>上传文件实现接口<br>
 * <b>用法：</b>上传文件实现接口<br>
 * <b>示例：</b>上传文件实现接口<br>
 */
@Service
public class FileServiceImpl implements IFileService{
	@Override
	public List<Map<String, String>> uploadLicenseFile(Iterator<String> fileNameIterator, MultiValueMap<String, MultipartFile> multiValueMap) 
			throws IOException{
		/*存放文件的地址*/
		String storePath =  HorizonCore.PROJECT_PATH.value() + "/WEB-INF/license";
		/*存储名称定为license.xml*/
		String saveName = "license.xml";
		
		File fileExist = new File(storePath);
		// Only the last folder level is created. The return value of mkdir is not checked, so a
		// failure shows up later, when transferTo runs.
		if((!fileExist.exists() && !fileExist.isDirectory())){
			fileExist.mkdir();
		}
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		while (fileNameIterator.hasNext()) {
			List<MultipartFile> fileList = multiValueMap.get(fileNameIterator.next());
			for(MultipartFile file : fileList){
				if(file.isEmpty()){
					continue;
				}			
				// 保存到硬盘上的文件
				file.transferTo(new File( storePath, saveName ));
				
				// The map's values are fixed. The entry "state" is only set to success when
				// transferTo returned, because an IOException leaves the method.
				Map<String, String> fileMap = new HashMap<String,String>();
				fileMap.put("fileId", "license");
				fileMap.put("fileName", saveName);
				fileMap.put("state", "success");
				fileMap.put("message", "");
				fileMap.put("filedName", "license");
				resultList.add(fileMap);
			}
		}
		
		return resultList;
	}
}
