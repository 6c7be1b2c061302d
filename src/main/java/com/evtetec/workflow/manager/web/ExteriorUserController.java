/*
 * Serves JSON endpoints for per-node extension user settings of a flow: a list limited to
 * authorised flows, a flow's node list, a use-type check, saving one row per chosen node, and
 * deletion by flow and use type.
 */
package com.evtetec.workflow.manager.web;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.db.Access;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.workflow.manager.entity.ExteriorUser;
import com.evtetec.workflow.manager.service.IExteriorUserService;
import com.evtetec.workflow.manager.service.IFlowService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 界面标题：流程扩展用户配置 功能描述：流程扩展用户配置服务层http请求处理类
 * 
 */
@Controller
@RequestMapping(value = "${url.prefix}/manager")
public class ExteriorUserController extends SuperController {

	@Autowired
	private IExteriorUserService exteriorUserService;

	@Autowired
	private IFlowService flowService;

	@ResponseBody
	@RequestMapping(value = "/exterioruser/list${url.suffix}")
	public String findFlowList() {
		// The group parameter selects which authorised flow ids findAuthFlowIds returns. That list
		// and the optional flowId both go into the search entity, so results stay within those
		// flows.
		String type = req.getParameter("group");
		String flowId = req.getParameter("flowId");
		ExteriorUser eu = this.setSearchParam(ExteriorUser.class);
		List<String> rList = flowService.findAuthFlowIds(type);
		eu.setFlowId(flowId);
		eu.setListFlowId(rList);
		ViewData<ExteriorUser> viewData = this.pageViewData();
		List<ExteriorUser> data = exteriorUserService.findExteriorUserList(eu);
		viewData.setDatas(data);
		return renderJson(viewData);
	}

	@ResponseBody
	@RequestMapping(value = "/exterioruser/nodelist${url.suffix}")
	public String findNodeList() {
		String flowId = req.getParameter("flowId");
		// Nodes are read for the current tenant identifier, so the same flowId can give different
		// lists per tenant.
		List<Map<String, String>> list = FlowDBUtil.getNodeList(flowId,
				HorizonCore.TENANT_IDENTIFIER.value());
		return renderJson(list);
	}

	@ResponseBody
	@RequestMapping(value = "/exterioruser/check/usetype${url.suffix}")
	public String checkUseType(@ModelAttribute ExteriorUser eu) {
		boolean isOk = exteriorUserService.checkUseType(eu);
		// The service result is inverted before rendering: when checkUseType returns true the
		// response body is "false", and the other way round.
		return String.valueOf(!isOk);
	}

	@ResponseBody
	@RequestMapping(value = "/exterioruser/save${url.suffix}", method = RequestMethod.POST)
	public String save(@ModelAttribute ExteriorUser eu) {
		List<ExteriorUser> eulist = new ArrayList<>();
		// nodeId is a comma-separated list. For "n1,n2" two rows are built, each with its own UUID
		// and the shared use type, name and flow id, plus per-node values read from n1_author,
		// n1_reader, n1_limitTime and so on.
		String[] nodeIdArr = eu.getNodeId().split(",");
		for (int i = 0; i < nodeIdArr.length; i++) {
			ExteriorUser exteriorUser = new ExteriorUser();
			exteriorUser.setId(Access.getUUID());
			exteriorUser.setNodeId(nodeIdArr[i]);
			exteriorUser.setUseType(eu.getUseType());
			exteriorUser.setUseTypeName(eu.getUseTypeName());
			exteriorUser.setFlowId(eu.getFlowId());
			exteriorUser.setAuthor(req.getParameter(nodeIdArr[i] + "_author"));
			exteriorUser.setReader(req.getParameter(nodeIdArr[i] + "_reader"));
			exteriorUser.setLimitTime(req.getParameter(nodeIdArr[i] + "_limitTime"));
			eulist.add(exteriorUser);
		}
		exteriorUserService.insertBatch(eulist);
		return renderType(true, "");
	}

	@ResponseBody
	@RequestMapping(value = "/exterioruser/delete${url.suffix}")
	public String delete() {
		// param holds flowId-useType pairs joined by ';', so "f1-t1;f2-t2" gives two delete keys.
		// Each segment needs a hyphen, and a hyphen inside the flow id would move the split point.
		String[] param = req.getParameter("param").split(";");
		List<ExteriorUser> eulist = new ArrayList<>();
		for (int i = 0; i < param.length; i++) {
			String[] arr = param[i].split("-");
			ExteriorUser eu = new ExteriorUser();
			eu.setFlowId(arr[0]);
			eu.setUseType(arr[1]);
			eulist.add(eu);
		}
		exteriorUserService.delete(eulist);
		return renderType(true, "");
	}
	
	@ResponseBody
	@RequestMapping(value = "/exterioruser/flow/list${url.suffix}")
	public String findListByFlowId(@ModelAttribute ExteriorUser eu) {
		List<ExteriorUser> list = exteriorUserService.findListByFlowId(eu);
		return renderJson(list);
	}
	
}
