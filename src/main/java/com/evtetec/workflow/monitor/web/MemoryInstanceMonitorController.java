/*
 * Serves the in-memory instance monitor: history and real-time count charts, live flow status and
 * to-do feeds, a searchable list of cached instances, and removal of chosen or idle instances. For
 * the memory list, the service returns every match and this controller does the sorting and paging
 * itself. It orders the matches by date, turns the table's row offset into a page number, and cuts
 * that page out of the list. Both removal endpoints end in the same service call with a list of
 * instance ids.
 */
package com.evtetec.workflow.monitor.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Ordering;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.model.MemInstanceModel;
import com.evtetec.workflow.monitor.service.IMemoryInstanceMonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * 类 名：MemoryInstanceMonitorController.java</br>
 * 说 明：内存实例监控</br>
 * ===========================</br>
 * 
 *
 */
@Controller
@RequestMapping("${url.prefix}/monitor")
public class MemoryInstanceMonitorController extends SuperController {
	
	/**
	 * Request parameter names for the table's row offset and page length. findMemInstance parses
	 * both and requires them.
	 */
	private static final String IDISPLAYSTART="iDisplayStart";
	private static final String IDISPLAYLENGTH="iDisplayLength";
	@Autowired
	private IMemoryInstanceMonitorService memoryMonitorService;
	
	/**
	 * 获得实例数量监控的历史折线数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/memory/history${url.suffix}")
	public String monitorHistory(){
		String year = req.getParameter("year");
		return renderJson(memoryMonitorService.monitorHistory(year));
	}
	
	/**
	 * 获得实例数量监控的实时折线数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/memory/realtime${url.suffix}")
	public String monitorRealtime(){
		return renderJson(memoryMonitorService.monitorRealtime());
	}
	
	/**
	 * 实时流程状态
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/flowstatus${url.suffix}")
	public String flowStatusMonitor(){
		return renderJson(memoryMonitorService.flowStatusMonitor());
	}
	
	/**
	 * 实时待办记录
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/todoread${url.suffix}")
	public String todoreadMonitor(){
		return renderJson(memoryMonitorService.todoreadMonitor());
	}
	
	/**
	 * 查询内存实例
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/memory/list${url.suffix}")
	public String findMemInstance(){
		String search = req.getParameter("sSearch");
		ViewData<MemInstanceModel> viewData = this.getViewData();
		MemInstanceModel memInstanceModel = new MemInstanceModel();
		memInstanceModel.setSearch(search);
		List<MemInstanceModel> instances = memoryMonitorService.findMemoryInstance(memInstanceModel);
		// With no matches, the view data is returned without records or totals, and sorting and
		// paging are skipped.
		if(instances == null || instances.isEmpty()){
			return renderJson(viewData);
		}
		String orderType = viewData.getOrderBy();
		if(StringUtil.hasValue(orderType)){
			// The order clause is taken as "<column> <direction>". Only the direction word is
			// kept, and the column is ignored because sorting is always by date. A clause with no
			// space makes index 1 throw.
			orderType = orderType.split(" ")[1]; 
		}
		orderMemInstanceModel(instances,orderType);
		
		int start = Integer.parseInt(req.getParameter(IDISPLAYSTART));
		int pageSize = Integer.parseInt(req.getParameter(IDISPLAYLENGTH));
		// Turns the row offset into a 1-based page number. For example, offset 20 with 10 per page
		// gives page 3. A page length of 0 throws ArithmeticException.
		start = start / pageSize + 1;
		List<MemInstanceModel> pageInstances = pageData(instances, start, pageSize);
		
		viewData.setDatas(pageInstances);
		// Both totals use the full list, not the page, so the table can draw its pager.
		viewData.setRecordsTotal(String.valueOf(instances.size()));
		viewData.setRecordsFiltered(String.valueOf(instances.size()));
		return renderJson(viewData);
	}
	
	/**
	 * 对结果集进行分页
	 * @param instances
	 * @param start
	 * @param pageSize
	 * @return
	 */
	private List<MemInstanceModel> pageData(List<MemInstanceModel> instances,int start,int pageSize){
		// 数据总数
		int total = instances.size();
		// 数据总数小于每页显示数据
		if(total < pageSize){
			// When every item fits on one page, the whole list is returned, whatever page was
			// asked for.
			return instances;
		}
		// Example with 25 items, page 3, size 10: currentTotal is 30, startNum is 20, and endNum
		// is min(25, 30) = 25, so items 20 to 24 are returned.
		int currentTotal = start * pageSize;
		int startNum = (start - 1) * pageSize;
		int endNum = total < currentTotal ? total : currentTotal;
		// A page past the end gives an empty list. For example, page 4 above gives startNum 30,
		// which is more than endNum 25.
		if(startNum > endNum){
			return new ArrayList<MemInstanceModel>();
		}
		// Copying the subList gives the caller a list that no longer depends on the backing list.
		return new ArrayList<MemInstanceModel>(instances.subList(startNum, endNum));
	}
	
	/**
	 * 清除内存实例
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/memory/remove${url.suffix}")
	public String removeMemInstance(){
		String ids = req.getParameter("ids");
		// Only a missing parameter is refused here. An empty value, or one holding only
		// separators, reaches the service as an empty list and is reported as success.
		if(ids == null){
			return renderType(false, Hi18n.getVal("homepage", "noInstanceSelect"));
		}
		//根据分号分割字符串
		List<String> workIds = Splitter.on(";").trimResults().omitEmptyStrings().splitToList(ids);
		memoryMonitorService.removeMemInstance(workIds);
		return renderJson(true);
		
	}
	
	/**
	 * 清除所有闲置实例
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/memory/remove/idle${url.suffix}")
	public String removeAllIdleMemInstance(){
		List<String> instanceIds = memoryMonitorService.findIdleMemInstanceIds();
		//判断内存中是否含有闲置实例,如果没有,则返回
		if(instanceIds.isEmpty()){
			return renderType(false,Hi18n.getVal("instance-monitor", "notIdleInstance"));
		}
		memoryMonitorService.removeMemInstance(instanceIds);
		return renderType(true);
	}
	
	/**
	 * 排序MemInstanceModel
	 * @param instances
	 * @param orderType
	 */
	private void orderMemInstanceModel(List<MemInstanceModel> instances,String orderType){
		if(instances.isEmpty()){
			return;
		}
		// The base comparator orders by date ascending and is then reversed, so the default is
		// newest first. An "asc" direction reverses it again, giving oldest first. Any other
		// value, or null, keeps the newest-first order.
		Ordering<MemInstanceModel> ordering = Ordering.from(new Comparator<MemInstanceModel>() {
			@Override
			public int compare(MemInstanceModel o1, MemInstanceModel o2) {
				return o1.getDate().compareTo(o2.getDate());
			}
		}).reverse();
		//判断页面排序类型,倒序 or 正序 默认为倒序
		if("asc".equalsIgnoreCase(orderType)){
			ordering = ordering.reverse();
		}
		// Sorts the caller's list in place, so the list that pageData receives is already ordered.
		Collections.sort(instances, ordering);
	}
}
