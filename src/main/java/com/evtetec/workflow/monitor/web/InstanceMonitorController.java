/*
 * Backs the instance-monitoring screen. It lists instances with filters, sorting and paging,
 * switches or restores an instance's flow version, and changes instance state in bulk. It also
 * replaces the handler, updates monitored fields, deletes instances and recovers ended data.
 * Handlers read parameters from the inherited request, call the injected service, and answer
 * through renderJson or renderType. Bulk operations take ids joined by semicolons. changeWork
 * relies on its three lists lining up by position.
 */
package com.evtetec.workflow.monitor.web;

import com.google.common.base.Objects;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.service.IInstanceMonitorService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * 类 名：InstanceMonitorController.java</br>
 * 说 明：实例监控 </br>
 * ===========================</br>
 * 
 */
@Controller
@RequestMapping("${url.prefix}/monitor")
public class InstanceMonitorController extends SuperController {

	@Autowired
	private IInstanceMonitorService instanceMonitorService;
	
	/**
	 * 获得实例列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/list${url.suffix}")
	public String findInstanceList() {
		String flowStatus = req.getParameter("flowStatus");
		String type = req.getParameter("group");
		String flowId = req.getParameter("flowId");
		String nodeId = req.getParameter("nodeId");
		InstanceMonitor im=(InstanceMonitor) this.setSearchParam(InstanceMonitor.class);
		// 封装排序参数
		String orderBy = createOrderSql(req);
		im.setTypeName(type);
		im.setStatus(flowStatus);
		im.setFlowId(flowId);
		im.setNodeId(nodeId);
		String start = req.getParameter("iDisplayStart");
		String pageSize = req.getParameter("iDisplayLength");
		// A missing start becomes 1. A missing page size, or "-1", becomes 0 before it is parsed.
		start = StringUtil.hasValue(start) ? start : "1";
		pageSize = StringUtil.hasValue(pageSize) && !"-1".equals(pageSize) ? pageSize : "0";
		ViewData<InstanceMonitor> viewData = instanceMonitorService.findInstanceViewData(im,Integer.parseInt(start),Integer.parseInt(pageSize),orderBy);
		return renderJson(viewData);
	}
	
	/**
	 * 替换 流程树版本
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/recover/vernum${url.suffix}")
	public String replaceWorkVer(){
		String id = req.getParameter("id");
		return renderJson(instanceMonitorService.varnum(id));
	}
	
	/**
	 * 恢复 流程树版本
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/recover/version${url.suffix}")
	public String recoverVersion(){
		String id = req.getParameter("id");
		// selectVer is required. A missing value or one that is not a number makes
		// Integer.parseInt throw before the service is reached.
		int version = Integer.parseInt(req.getParameter("selectVer"));
		return renderType(instanceMonitorService.recoverVersion(id,version), "");
	}
	
	/**
	 * 修改实例状态
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/change/state${url.suffix}")
	public String changeWork(){
		String type = req.getParameter("type");
		// workids, trackids and statuslist are parallel: entry i of each describes the same
		// instance, so the client must send them in the same order. If any of the three parameters
		// is absent, split throws NullPointerException.
		String[] workids = req.getParameter("workids").split(";");
		String[] trackids = req.getParameter("trackids").split(";");
		String[] statuslist = req.getParameter("statuslist").split(";");
		String result = instanceMonitorService.changeWork(workids,trackids,type);
		// A non-empty result counts as failure and an empty one as success, since renderType gets
		// !isOk. On failure the comma-separated ids in the result are matched back to their
		// positions to gather their current statuses.
		boolean isOk = StringUtil.hasValue(result) ;
		Set rsSet=new HashSet();
		if(isOk){
			String[] ids = result.split(",");
			for (String id : ids) {
				// An id that is not found in workids maps to index 0, so the first entry's status
				// is used.
				int index = getIndex(workids, id);
				String status = statuslist[index];	
				// Statuses equal to the localized "normal" label are left out. The set removes
				// duplicates, and its toString form, for example "[a, b]", becomes the message.
				if(!Objects.equal(status, Hi18n.getVal("flowstatus", "normal"))){
					rsSet.add(statuslist[index]);
				}
			}
		}
		return renderType(!isOk,rsSet.toString());
	}

	/**
	 * 替换 负责人
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/repla/ceauthor${url.suffix}")
	public String replaceAuthor(){
		String workid = req.getParameter("workid");
		String trackid = req.getParameter("trackid");
		String author = req.getParameter("author");
		// An empty author turns the call into a lookup. It returns the selection type for the
		// work/track pair instead of replacing anything, and always reports success.
		if(!StringUtil.hasValue(author)){
			String selType = instanceMonitorService.getSelectType(workid, trackid);
			return renderType(true, selType);
		}
		boolean isOk = instanceMonitorService.replaceAuthor(workid, trackid, author);
		return renderType(isOk, "");
	}
	
	/**
	 * 监控字段更新
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/update${url.suffix}")
	public String updateWork(){
		String workids = req.getParameter("workids");
		// Every id from the semicolon list is passed on, and the service's Boolean map is returned
		// as a JSON object.
		Map<String, Boolean> resMap = instanceMonitorService.updateWork(workids.split(";"));
		return renderJson(resMap);
	}
	
	/**
	 * 删除实例
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/delete${url.suffix}")
	public String delWork(){
		// The parameter here is "workid", singular, but it may still hold several ids joined by
		// semicolons.
		String[] workids = req.getParameter("workid").split(";");
		return renderType(instanceMonitorService.delWork(workids), "");
	}
	
	/**
	 * 数据补救
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/end/recover${url.suffix}")
	public String recoverEndToRun(){
		String workId = req.getParameter("workId");
		return renderType(instanceMonitorService.recoverEndToRun(workId), "");
	}
	
	/**
	 * A linear scan that keeps the last matching position, so a duplicate id resolves to its last
	 * occurrence. When nothing matches, it returns 0.
	 */
	private int getIndex(String[] workids,String id){
		int index=0;
		for (int i = 0; i < workids.length; i++) {
			if(Objects.equal(workids[i], id)){
				index = i;
			}
		}
		return index;
	}
}
