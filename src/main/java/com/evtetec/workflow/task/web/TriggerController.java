/*
 * Spring MVC endpoints under /task/trigger page, delete and save scheduling rules through
 * ITriggerService. Each handler first switches the thread's data source to the system default
 * database. Paging and saving stamp the tenant identifier, so those rows stay scoped to the
 * tenant. Saving rejects a new trigger whose name and group already exist, and any trigger whose
 * display name checkName reports as taken.
 */
package com.evtetec.workflow.task.web;

import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import org.quartz.SchedulerException;
import com.evtetec.workflow.task.entity.HorizonTrigger;
import com.evtetec.workflow.task.service.ITriggerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 调度规则
 */
@Controller
@RequestMapping("${url.prefix}/task/trigger")
public class TriggerController extends SuperController {
	
	/**
	 * Injected service behind every handler here.
	 */
	@Autowired
	private ITriggerService triggerService;
	
	/**
	 * 触发器页面
	 */
	@RequestMapping("/page${url.suffix}")
	@ResponseBody
	public String pageTrigger() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		//设置分页参数
		HorizonTrigger trigger = setSearchParam(HorizonTrigger.class);
		
		
		//设置数据源标识dbIdentifier
		trigger.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		// Rows come from findParam, using the search, paging and tenant fields set above.
		ViewData<HorizonTrigger> viewData = pageViewData();
		List<HorizonTrigger> datas = triggerService.findParam(trigger);
		
		viewData.setDatas(datas);
		
		return renderJson(viewData);
	}
	
	/**
	 * 删除触发器
	 */
	@RequestMapping(value = "/delete${url.suffix}")
	@ResponseBody
	public String deleteTrigger() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String ids = req.getParameter("ids");
		// Same semicolon-separated, trimmed id list as the other delete pages, e.g. "t1;t2"
		// deletes two triggers; success is returned whatever the service does without throwing.
		List<String> idList = Splitter.on(";").trimResults().splitToList(ids);
		triggerService.deleteBatchIds(idList);
		
		return renderType( true );
	}
	
	/**
	 * 保存触发器基本信息,包括详细信息
	 */
	@RequestMapping(value = "/save${url.suffix}", method = { RequestMethod.POST })
	@ResponseBody
	public String saveTrigger(@ModelAttribute HorizonTrigger trigger ) throws SchedulerException {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		//判断分组和名称是否重复
		if(trigger.isNewRecord()) {
			// The name-and-group clash is checked only for new records; the message joins
			// localized text with the trigger name and group.
			if(triggerService.getCount(trigger) > 0) {
				return renderType( false, Hi18n.getVal("trigger-list", "codeSaveFailed") + 
						trigger.getTriggerName() + Hi18n.getVal("trigger-list", "blockCode") + trigger.getTriggerGroup() + Hi18n.getVal("trigger-list", "triggerExists"));
			}
		}
		
		//判断代码名称是否重复
		if(triggerService.checkName(trigger)) {
			// checkName runs for new and existing triggers alike, so an edit can also be rejected
			// here.
			return renderType( false, Hi18n.getVal("trigger-list", "saveFailed") + 
					trigger.getName() + Hi18n.getVal("trigger-list", "triggerNameExists"));
		}
		
		//设置数据源标识
		trigger.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		
		// 判断保存结果是否成功
		boolean isOk = triggerService.saveTrigger(trigger);
		
		// A SchedulerException from saveTrigger is not caught here and leaves the handler.
		return renderType( isOk );
		
	}

}
