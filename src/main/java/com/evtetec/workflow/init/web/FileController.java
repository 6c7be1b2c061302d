/*
 * Accepts a multipart POST of licence files, passes them to the file service and reloads the
 * application when the service returns entries. The reply is a success flag rendered by
 * renderType.
 */
package com.evtetec.workflow.init.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.license.StartApplication;
import com.evtetec.workflow.init.service.IFileService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Controller
@RequestMapping("${url.prefix}/init")
public class FileController extends SuperController {

	@Autowired
	private CommonsMultipartResolver multipartResolver;
	
	@Autowired
	private IFileService fileService;
	
	private static final String ENCODING = "UTF-8";
	
	@ResponseBody
	@RequestMapping(value = "/uploadlicense${url.suffix}", method = RequestMethod.POST)
	public String uploadFile(HttpServletRequest request) throws IOException {
		// The cast assumes the request was already resolved as multipart; otherwise it throws
		// ClassCastException.
		MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest)request; 
		multiRequest.setCharacterEncoding(ENCODING);
		multipartResolver = new CommonsMultipartResolver(multiRequest.getSession().getServletContext());
		boolean isOk = false;
		// isMultipart checks the request's content type; a non-multipart request leaves isOk
		// false, so no upload and no reload happen.
		if (multipartResolver.isMultipart(request)) {
			Iterator<String> iterator = multiRequest.getFileNames();
			MultiValueMap<String, MultipartFile> multiValueMap = multiRequest.getMultiFileMap();
			
			// The name iterator and the file map come from the same request and are handed over
			// together.
			List<Map<String,String>> resultList = fileService.uploadLicenseFile(iterator,multiValueMap);
			// Success means a non-empty result; a null or empty list counts as failure.
			if (null != resultList && !resultList.isEmpty()) {
				isOk = true;
			}
		}
		if (isOk) {
			// Runs only after a successful upload, before the response is written.
			StartApplication.reload();
		}
		return renderType(isOk, new String[0]);
	}
}
