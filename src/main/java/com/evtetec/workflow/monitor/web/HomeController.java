/*
 * Serves the home dashboard as JSON: summary counts, instance consumption, chart points for
 * running instances, exception statistics and a ranking of flow use. Every handler calls the
 * injected home service once and serializes the result with renderJson. Only the ranking adds its
 * own input, a date range from the start of the current year to now.
 */
package com.evtetec.workflow.monitor.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.monitor.model.ExceptionInstanceModel;
import com.evtetec.workflow.monitor.model.FlowModel;
import com.evtetec.workflow.monitor.service.IHomeService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * 类 名： HomeController.java</br>
 * 说 明：  首页</br>
 * =========================</br>
 *
 */
@Controller
@RequestMapping("${url.prefix}/home")
public class HomeController extends SuperController {
	
	@Autowired
	private IHomeService homeService;
	
	/**
	 * 获得异常实例数、待办数、已完成、异常率
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/find/count${url.suffix}")
	public String findCountList(){
		Map<String,String> map = homeService.findCountList();
		return renderJson(map);
	}
	
	/**
	 * 查询实例消耗
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/find/consume${url.suffix}")
	public String findInstanceConsume(){
		Map<String,String> map = homeService.InstanceConsume();
		return renderJson(map);
	}
	
	/**
	 * 获得实例监控运行折线图
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/instance/monitor/chart${url.suffix}")
	public String getInstanceMonitor() {
		List<ExceptionInstanceModel> data = homeService.findInstanceMonitoring();
		return renderJson(data);
	}
	
	/**
	 * 查询异常统计图数据 
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/find/exception${url.suffix}")
	public String findExceptionInstance(){
		List<ExceptionInstanceModel> exception = homeService.findExceptionInstance();
		return renderJson(exception);
	}
	
	/**
	 * 流程使用排行
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/flow/sort${url.suffix}")
	public String findMostUsedFlow(){
		String year = DateUtil.getYear();
		// The ranking covers the year so far. A year Y gives the start "Y-01-01 00:00:00", and the
		// end is the current time from DateUtil.getNow.
		String startDate = year + "-01-01 00:00:00";
		List<FlowModel> flowModels = homeService.findMostUsedFlow(startDate,DateUtil.getNow());
		return renderJson(flowModels);
	}
}
