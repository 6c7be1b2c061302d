/*
 * Spring MVC endpoints under /task/triggerrecord page and delete the run records that the job
 * listener writes. Both handlers switch the data source to the system default first, and the page
 * query is limited to the current tenant's identifier.
 */
package com.evtetec.workflow.task.web;

import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;
import com.evtetec.workflow.task.service.ITriggerRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 调度结果
 */
@Controller
@RequestMapping("${url.prefix}/task/triggerrecord")
public class TriggerRecordController extends SuperController {
	
	@Autowired
	private ITriggerRecordService triggerRecordService;
	
	/**
	 * 调度结果页面
	 */
	@RequestMapping(value = "/page${url.suffix}")
	@ResponseBody
	public String pageTriggerRecord() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		//设置分页参数
		HorizonTriggerRecord triggerRecord = setSearchParam(HorizonTriggerRecord.class);
		
		// 设置数据源标识参数，并且只查询所属的数据源
		triggerRecord.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		
		// Unlike the job and trigger pages, this one hands the service and the filter to
		// pageViewData instead of setting the rows separately.
		ViewData<HorizonTriggerRecord> viewData = pageViewData(triggerRecordService, triggerRecord);
		
		return renderJson(viewData);
	}
	
	/**
	 * 删除调度结果
	 */
	@RequestMapping(value = "/delete${url.suffix}")
	@ResponseBody
	public String deleteTriggerRecord() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String ids = req.getParameter("ids");
		// e.g. "r1; r2" becomes [r1, r2] and deletes two records; the handler reports success once
		// deleteBatchIds returns.
		List<String> idList = Splitter.on(";").trimResults().splitToList(ids);
		triggerRecordService.deleteBatchIds(idList);
		
		return renderType( true );
	}
}
