/*
 * Serves the setup page and its two actions, a connection check and data initialisation, both
 * posted as InitDataSource form fields. Each POST handler builds a new InitWorkflowServiceImpl for
 * that request.
 */
package com.evtetec.workflow.init.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitWorkflowService;
import com.evtetec.workflow.init.service.impl.InitWorkflowServiceImpl;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/init")
public class InitWorkflow extends SuperController {

	private final String ENCODING = "UTF-8";

	public InitWorkflow() {
	}

	/**
	 * 初始化工作流配置信息
	 */
	@RequestMapping(value = "/sys${url.suffix}")
	public String initapp(Model model, String loadFlag, String gotoPage) {
		// Both values go to the view unchanged and are null when the request omits them.
		model.addAttribute("loadFlag", loadFlag);
		model.addAttribute("gotoPage", gotoPage);
		// Returns the view for the setup page rather than a response body.
		return render("/init/config/index");
	}

	/**
	 * 检查数据库连接的可用性
	 */
	@RequestMapping(value = "/check/conn${url.suffix}", method = RequestMethod.POST)
	@ResponseBody
	public String initDataSource(@ModelAttribute InitDataSource dataSource) {
		InitWorkflowService initWorkflowService = new InitWorkflowServiceImpl();
		// The reply mirrors whether a connection could be made with the posted settings.
		boolean isOK = initWorkflowService.createConnection(dataSource);
		return renderType(isOK);
	}

	/**
	 * app初始化
	 */
	@RequestMapping(value = "/data${url.suffix}", method = RequestMethod.POST)
	@ResponseBody
	public String initData(@ModelAttribute InitDataSource dataSource){
		InitWorkflowService initWorkflowService = new InitWorkflowServiceImpl();
		initWorkflowService.initData(dataSource);
		// Reports true whenever initData returns; an exception from initData propagates instead of
		// producing a false reply.
		return renderType(true);
	}
	
	

}
