/*
 * Serves the change log of flow definition XML: a paged list limited to flows the caller is
 * authorised for, and batch deletion by id.
 */
package com.evtetec.workflow.manager.web;

import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.entity.FlowDefLog;
import com.evtetec.workflow.manager.service.IFlowDefLogService;
import com.evtetec.workflow.manager.service.IFlowService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>界面标题：流程定义. <br>
 * <p>功能描述：流程定义管理服务层接口Controller. <br>
 * <p>其它说明: 流程定义管理服务层接口Controller. <br>
 */
@Controller
@RequestMapping(value = "${url.prefix}/manager")
public class FlowDefLogController extends SuperController {

	@Autowired
	private IFlowDefLogService flowDefLogService;

	@Autowired
	private IFlowService flowService;

	/**
	 * 流程定义xml修改记录列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/flowdef/log/page${url.suffix}")
	public String findFlowDefLogList() {
		String flowId = req.getParameter("flowId");
		String type = req.getParameter("type");
		FlowDefLog flowDefLog = super.setSearchParam(FlowDefLog.class);
		flowDefLog.setFlowId(flowId);
		// type is normalised three ways: "empty" becomes null, a missing or blank value becomes
		// "", and anything else is kept. The same value filters the log and selects the authorised
		// flow ids.
		if ("empty".equals(type)) {
			type = null;
		} else {
			if (!StringUtil.hasValue(type)) {
				type = "";
			}
		}
		flowDefLog.setType(type);
		List<String> authFlowIds = this.flowService.findAuthFlowIds(type);
		// With no authorised flows, an empty page is returned without querying the log service.
		if(null==authFlowIds||authFlowIds.isEmpty()){
			ViewData<FlowDefLog> empData = super.pageViewData();
			empData.setDatas(Collections.EMPTY_LIST);
			return renderJson(empData);
		}
		flowDefLog.setListFlowId(authFlowIds);
		// This overload pages through flowDefLogService using the filled search entity.
		ViewData<FlowDefLog> viewData = super.pageViewData(this.flowDefLogService, flowDefLog);
		return renderJson(viewData);
	}

	/**
	 * 批量删除流程定义xml修改记录
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/flowdef/log/delete${url.suffix}")
	public String bathDeleteFlowDefLogs(){
		String ids = req.getParameter("ids");
		// Ids are ';'-separated; pieces are trimmed and empty ones dropped, so " a; ;b " yields
		// [a, b].
		List<String> idList = Splitter.on(";").trimResults().omitEmptyStrings().splitToList(ids);
		this.flowDefLogService.deleteBatchIds(idList);
		return super.renderType(true);
	}

}
