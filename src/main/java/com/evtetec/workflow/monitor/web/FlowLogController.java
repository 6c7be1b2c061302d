/*
 * Serves a paged JSON list of flow log records, filtered by flow ID, type and search parameters
 * bound from the request, and limited to the flow IDs the flow service returns for that type.
 */
package com.evtetec.workflow.monitor.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.monitor.entity.FlowLog;
import com.evtetec.workflow.monitor.service.IFlowLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 退回日志列表
 */
@Controller
@RequestMapping("${url.prefix}/monitor")
public class FlowLogController extends SuperController {

	// 退回流程日志列表
    @Autowired
    private IFlowLogService flowLogService;
    
    @Autowired
	private IFlowService flowService;
	
	/**
	 * 退回流程日志列表
	 * 
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping(value = "/flowlog/page${url.suffix}")
	public String findFlowLogList()  throws Exception {
		
		//流程ID
		String flowId = req.getParameter("flowId");
		String type = req.getParameter("type");
		FlowLog flowLog = setSearchParam(FlowLog.class);
		flowLog.setFlowId(flowId);
		// A type of "empty" becomes null and a type without a value becomes an empty string, so
		// these two cases reach findAuthFlowIds and the log query differently.
		if ("empty".equals(type)) {
			type = null;
		} else if (!StringUtil.hasValue(type)) {
			type = "";
		}
		flowLog.setType(type);
		List<String> rList = this.flowService.findAuthFlowIds(type);
		// When the service returns null or no flow IDs, the log service is never queried and the
		// response is a page whose data is null.
		if (null != rList && !rList.isEmpty()) {
			flowLog.setListFlowId(rList);
			ViewData<FlowLog> viewData = pageViewData(flowLogService, flowLog);
			return renderJson(viewData);
		} else {
			ViewData<FlowLog> viewData = pageViewData();
			viewData.setDatas(null);
			return renderJson(viewData);
		}
	}
	
}
