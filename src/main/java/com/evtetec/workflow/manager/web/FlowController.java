/*
 * Serves JSON for flow definitions: a flow tree by type, two paged lists limited to the flow ids
 * the current user may manage or may start, and deletion of flows by id and version. The authority
 * lists come from the tenant's third-party adapter for the current user id and tenant identifier.
 * When a list is null or empty, the page is returned with no rows and the flow service is not
 * queried.
 */
package com.evtetec.workflow.manager.web;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 界面标题：流程定义 功能描述：流程定义服务层http请求处理类
 * 
 */
@Controller
@RequestMapping(value = "${url.prefix}/manager")
public class FlowController extends SuperController {

	@Autowired
	private IFlowService flowService;

	@ResponseBody
	@RequestMapping(value = "/flowtree/list${url.suffix}")
	public String findFlowTree() {
		String type = req.getParameter("type");
		List<Map<String, Object>> list = flowService.getFlowTree(type);
		return renderJson(list);
	}

	@ResponseBody
	@RequestMapping(value = "/flow/page${url.suffix}")
	public String findFlowList() {
		String group = req.getParameter("group");
		String active = req.getParameter("active");
		FlowDef flowDef = this.setSearchParam(FlowDef.class);
		// The adapter is chosen by tenant code, while the authority query uses the user id and
		// tenant identifier.
		Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
		List<String> authFlowList = authority.getFlowManageList(HorizonCore.USER_ID.value(),HorizonCore.TENANT_IDENTIFIER.value());
		ViewData<FlowDef> viewData = this.pageViewData();
		if (authFlowList == null || authFlowList.isEmpty()) {
			viewData.setDatas(Collections.emptyList());
			return renderJson(viewData);
		}
		
		flowDef.setListFlowId(authFlowList);
		flowDef.setType(group);
		flowDef.setActive(active);
		List<FlowDef> list = flowService.findFlowList(flowDef);
		viewData.setDatas(list);
		return renderJson(viewData);
	}
	
	@ResponseBody
	@RequestMapping(value = "/flow/start/page${url.suffix}")
	public String findStartFlowList() {
		String group = req.getParameter("group");
		String active = req.getParameter("active");
		FlowDef flowDef = this.setSearchParam(FlowDef.class);
		Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
		// The steps match findFlowList, except that the id list comes from getFlowStartList, so
		// this pages the flows the user may start rather than manage.
		List<String> authFlowList = authority.getFlowStartList(HorizonCore.USER_ID.value(),HorizonCore.TENANT_IDENTIFIER.value());
		ViewData<FlowDef> viewData = this.pageViewData();
		if (authFlowList == null || authFlowList.isEmpty()) {
			viewData.setDatas(Collections.emptyList());
			return renderJson(viewData);
		}
		
		flowDef.setListFlowId(authFlowList);
		flowDef.setType(group);
		flowDef.setActive(active);
		List<FlowDef> list = flowService.findFlowList(flowDef);
		viewData.setDatas(list);
		return renderJson(viewData);
	}

	@ResponseBody
	@RequestMapping(value = "/flow/delflow${url.suffix}")
	public String delFlow() {
		// Both parameters are ';'-separated, split independently and passed as two arrays in the
		// given order. For example, flowids "a;b" and versions "1;2" become ["a","b"] and
		// ["1","2"]. Both parameters must be present.
		String flowids = req.getParameter("flowids");
		String versions = req.getParameter("versions");
		return renderJson(flowService.delFlow(flowids.split(";"), versions.split(";")));
	}

}
