/*
 * Serves the flow-area views as JSON: an organization tree laid out for drawing, a paged list of a
 * department's instances, and the configured refresh interval. Each handler reads its inputs from
 * the inherited request field and hands them to one of the two injected services. The tree
 * endpoint is called in two ways: once without a parentId for the root tree, then with a parentId
 * to load one node's children.
 */
package com.evtetec.workflow.monitor.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.monitor.model.FlowAreaInstance;
import com.evtetec.workflow.monitor.model.NodeParam;
import com.evtetec.workflow.monitor.model.OrgFlowTree;
import com.evtetec.workflow.monitor.service.IFlowAreaInstanceService;
import com.evtetec.workflow.monitor.service.IFlowAreaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 类 名：FlowAreaController.java</br>
 * 说 明：流程域    </br>
 * =============================</br>
 *
 */
@Controller
@RequestMapping("${url.prefix}/area")
public class FlowAreaController extends SuperController {

	@Autowired
	private IFlowAreaService flowAreaService;
	
	@Autowired
	private IFlowAreaInstanceService flowAreaInstanceService;
	
	/**
	 * 获取组织树
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/dept/instance/tree${url.suffix}")
	public String findDeptTreeInstance() {
		// With a parentId, only that node's children come back, as a JSON array, and the layout
		// parameters are ignored. Without one, the whole tree comes back as a single object.
		String parentId=req.getParameter("parentId");
		if(StringUtil.hasValue(parentId)){
			//单独渲染子节点
			List<OrgFlowTree> childFlowTree = flowAreaService.findOrgChildFlowTree(parentId);
			return JsonUtil.toJson(childFlowTree);
		}
		String space = req.getParameter("nodeSpace");
		String rect = req.getParameter("rectLength");
		String width = req.getParameter("width");
		
		// Each layout value is optional, and a missing one stays null instead of getting a
		// default. A value that is not a number makes Integer.valueOf throw NumberFormatException.
		Integer rectLength = StringUtil.hasValue(rect) ? Integer.valueOf(rect) : null;
		Integer nodeSpace = StringUtil.hasValue(space) ? Integer.valueOf(space) : null;
		Integer widthLength = StringUtil.hasValue(width) ? Integer.valueOf(width) : null;
		NodeParam nodeParam = new NodeParam(rectLength, nodeSpace,widthLength);
		
		OrgFlowTree deptTree = flowAreaService.getDeptTreeInstance(nodeParam);
		return JsonUtil.toJson(deptTree);
	}
	
	/**
	 * 获得实例列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/dept/instance/list${url.suffix}")
	public String findInstanceList() {
		FlowAreaInstance flowAreaInstance = (FlowAreaInstance) this.setSearchParam(FlowAreaInstance.class);
		ViewData<FlowAreaInstance> viewData = this.getViewData();
		
		String deptId = req.getParameter("deptId");
		String status = req.getParameter("status");
		// deptId and status are set from their own request parameters after the search object is
		// built, so these two always come from the request.
		flowAreaInstance.setDeptId(deptId);
		flowAreaInstance.setStatus(status);
		
		String start = req.getParameter("iDisplayStart");
		String pageSize = req.getParameter("iDisplayLength");
		// A missing start becomes 1. A missing page size, or "-1", becomes 0. For example,
		// iDisplayLength=-1 reaches the service as pageSize 0.
		start = StringUtil.hasValue(start) ? start : "1";
		pageSize = StringUtil.hasValue(pageSize) && !"-1".equals(pageSize) ? pageSize : "0";
		List<FlowAreaInstance> datas = flowAreaInstanceService.findFlowAreaInstanceList(flowAreaInstance, 
				Integer.parseInt(start), Integer.parseInt(pageSize), viewData.getOrderBy());
		viewData.setDatas(datas);
		return renderJson(viewData);
	}
	
	/**
	 * 获得流程域刷新时间
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/dept/flow/refresh${url.suffix}")
	public String flowAreaRefreshTime() {
		// Returns the configured value as it is, with no parsing or default.
		return HorizonPorps.getConfig("flowArea.refresh.time");
	}
}
