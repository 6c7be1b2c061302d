/*
 * Saves uploaded license files to disk and returns one result map for each file it saves.
 * uploadLicenseFile first picks a target folder. If no classpath workflow-conf/properties/
 * resource is found, it uses WEB-INF/license under the project path; otherwise it uses
 * product/license under horizon.home, or under the user's home directory when horizon.home is
 * empty. It then walks the given field names, skips empty parts, creates the folder if it is
 * absent and writes each part as license.xml.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.profile.api.ProfileContext;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.service.IFileService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileServiceImpl implements IFileService{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ProfileContext.class);

	

	@Override
	public List<Map<String, String>> uploadLicenseFile(Iterator<String> fileNameIterator,
			MultiValueMap<String, MultipartFile> multiValueMap) throws IOException {
		// The classpath*: prefix searches every classpath root, so res is empty only when no root
		// has this folder, which selects the WEB-INF branch below.
		Resource[] res = new PathMatchingResourcePatternResolver().getResources("classpath*:workflow-conf/properties/");
		String resourceFolder =null;
		List<Map<String, String>> resultList = new ArrayList<Map<String,String>>();
        String saveName ="license.xml";
		if(null==res||res.length==0){//放到项目 WEB-INF/license 下
			resourceFolder = HorizonCore.PROJECT_PATH.value() + File.separator + "WEB-INF" + File.separator + "license";
		}else{//放到 horizon.home 或用户主目录下 product/license 文件夹
			// The product config value names the subfolder, and commonPath both begins and ends
			// with a separator; for example, product "wf" gives "/wf/license/" on Unix.
			String commonPath = File.separator+HorizonPorps.getConfig("product")+File.separator+"license"+File.separator;
			String homePath = HorizonPorps.getConfig("horizon.home");
			 if (StringUtil.hasValue(homePath)) {
				 resourceFolder = homePath + commonPath;
			 }else{
				 File file = new File(System.getProperty("user.home"));
		         try {
					// If resolving the home directory throws, the error is logged and the method
					// goes on to the upload loop.
					resourceFolder = file.getCanonicalPath()+ commonPath;
				  } catch (IOException e) {
			          LOGGER.error("upload license error", e.getMessage());
				  }
			 }
		}
		try{
	        while (fileNameIterator.hasNext()) {
	            // Each field name may map to several parts, and all of them are handled alike.
	            List<MultipartFile> fileList = multiValueMap.get(fileNameIterator.next());
	            for (MultipartFile file : fileList) {
	                if (file.isEmpty()) {
	                    continue;
	                }
	                File newDirectory = new File(resourceFolder);
	                if (!newDirectory.exists() && !newDirectory.isDirectory()) {
	                    newDirectory.mkdirs();
	                }
	                // Every part is written to the same file name, so after several uploads only
	                // the last one remains on disk, while each part still adds its own success
	                // entry.
	                file.transferTo(new File(resourceFolder,saveName));
	                Map<String, String> fileMap = new HashMap<String, String>();
	                fileMap.put("fileId", "license");
	                fileMap.put("fileName", saveName);
	                fileMap.put("state", "success");
	                fileMap.put("message", "");
	                fileMap.put("filedName", "license");
	                resultList.add(fileMap);
	            }
	        }
		}catch(IOException e){
	    	 // An IOException from any write ends the loop; it is logged, and the entries
	    	 // collected so far are returned.
	    	 LOGGER.error("upload license error", e.getMessage());
		 }
		return resultList;
	}

	
	
}
