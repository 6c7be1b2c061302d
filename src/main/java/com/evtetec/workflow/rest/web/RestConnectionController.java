/*
 * Provides an endpoint that only returns a success result, so clients can check that the REST
 * service is reachable.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.workflow.rest.model.ResponseResult;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/rest")
public class RestConnectionController extends SuperController{

	
	@ResponseBody
	@RequestMapping(value = "/testConnection${url.suffix}")
	public String testConnection() {
		// Returns ResponseResult.success() without reading any request parameters or any token.
		return renderJson(ResponseResult.success());
	}
}
