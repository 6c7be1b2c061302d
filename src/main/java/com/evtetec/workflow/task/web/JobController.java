/*
 * Spring MVC endpoints under /task/job list, view, delete and save jobs, and pause, resume or
 * unschedule their triggers. Each returns JSON or a success flag rendered by SuperController
 * helpers. Every handler first points the thread's data source at the system default database and
 * then calls IJobService. The job and trigger-job list pages and saving stamp the tenant
 * identifier onto the entity, so those rows stay scoped to the current tenant. Saving also rejects
 * a new job whose name and group already exist, and any job whose class does not extend
 * AbstractEntityTaskAdapter.
 */
package com.evtetec.workflow.task.web;

import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTriggerJob;
import com.evtetec.workflow.task.service.IJobService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 作业管理
 */
@Controller
@RequestMapping("${url.prefix}/task/job")
public class JobController extends SuperController {
	
	/**
	 * Injected by Spring; every job and trigger operation below goes through it.
	 */
	@Autowired
	private IJobService jobService;
		
	/**
	 * 作业页面
	 */
	@RequestMapping(value = "/page${url.suffix}")
	@ResponseBody
	public String pageJob() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		//设置分页参数
		HorizonJob job = setSearchParam(HorizonJob.class);
		
		// 设置数据源标识参数，并且只查询所属的数据源
		job.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		
		// Page settings come from pageViewData, and the rows from findParam, which receives the
		// search and paging fields filled by setSearchParam.
		ViewData<HorizonJob> viewData = pageViewData();
		List<HorizonJob> datas = jobService.findParam(job);
		
		viewData.setDatas(datas);
		
		return renderJson(viewData);
	}
	
	/**
	 * 查询某个作业的基本信息
	 */
	@RequestMapping(value = "/getJobInfo${url.suffix}")
	@ResponseBody
	public String getJobInfo() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		// The id goes to getJobInfo unchecked, so a missing parameter arrives there as null.
		String id = req.getParameter("id");
		
		List<Object> datas = jobService.getJobInfo(id);
		return renderJson(datas);
	}
	
	/**
	 * 删除作业
	 */
	@RequestMapping(value = "/delete${url.suffix}")
	@ResponseBody
	public String deleteJob() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String ids = req.getParameter("ids");
		// Ids are separated by semicolons and trimmed, e.g. "a; b ;c" becomes [a, b, c]; an empty
		// parameter yields a single empty id.
		List<String> idList = Splitter.on(";").trimResults().splitToList(ids);
		jobService.deleteBatchIds(idList);
		
		// Reports success once deleteBatchIds returns.
		return renderType( true );
	}

	/**
	 * 保存作业基本信息,包括详细信息
	 */
	@RequestMapping(value = "/save${url.suffix}", method = { RequestMethod.POST })
	@ResponseBody
	public String saveJob( @ModelAttribute HorizonJob job ) {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		//判断分组和名称是否重复
		if(job.isNewRecord()) {
			// Only new records are checked, so editing an existing job keeps its name and group; a
			// clash returns a localized message naming both.
			if(jobService.getCount(job) > 0) {
				return renderType( false, Hi18n.getVal("job-list", "codeSaveFailed") + 
						job.getJobName() + Hi18n.getVal("job-list", "blockCode") + job.getJobGroup() + Hi18n.getVal("job-list", "taskExists"));
			}
		}
		
		// 安全校验:判断作业对应的类是否继承了com.evtetec.task.adapter.AbstractEntityTaskAdapter
		Object object = null;
		boolean extendsTasked = false;
		String clsName = job.getJobClass();
		
		try {
			// Loads the class without running its static initializers, so none of its code runs
			// before the type check.
			Class<?> cls = Class.forName(clsName, false, JobController.class.getClassLoader());
			// Only subclasses of AbstractEntityTaskAdapter are instantiated. newInstance needs an
			// accessible no-argument constructor, and the checked exceptions it and forName throw
			// are swallowed below.
			if (AbstractEntityTaskAdapter.class.isAssignableFrom(cls)) {
				object = cls.newInstance();
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (ClassNotFoundException e) {
		}
		// object is non-null only when instantiation succeeded, so an unknown class, a non-adapter
		// class, or one that cannot be instantiated all end in rejection.
		if (object instanceof AbstractEntityTaskAdapter){  
			extendsTasked = true;  
		} 
		if(!extendsTasked) {
			return renderType( false, Hi18n.getVal("job-list", "classNameSaveFailed") );
		}
		
		//设置数据源标识
		job.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		
		// 判断保存结果是否成功
		boolean isOk = jobService.saveJob(job);
		// Reports whatever saveJob returns; the tenant identifier was set on the job just before.
		return renderType( isOk );
	}
	
	
	/**
	 * 调度作业页面
	 */
	@RequestMapping(value = "/pagetriggerjob${url.suffix}")
	@ResponseBody
	public String pageTriggerJob() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		HorizonTriggerJob triggerJob = setSearchParam(HorizonTriggerJob.class);
		// 设置数据源标识参数，并且只查询所属的数据源
		triggerJob.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		
		ViewData<HorizonTriggerJob> viewData = pageViewData();
		List<HorizonTriggerJob> datas = jobService.findTriggerJobList(triggerJob);
		
		viewData.setDatas(datas);
		
		return renderJson(viewData);
	}
	
	/**
	 * 暂停
	 */
	@RequestMapping(value = "/pause${url.suffix}")
	@ResponseBody
	public String pauseTrigger() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String triggerCode = req.getParameter("triggerCode");
		String triggerGroup = req.getParameter("triggerGroup");
		
		// Trigger code and group together name the trigger to pause; resume and unschedule take
		// the same pair.
		boolean isOk = jobService.pauseTrigger(triggerCode, triggerGroup);
		
		return renderType( isOk );
	}
	
	/**
	 * 恢复
	 */
	@RequestMapping(value = "/resume${url.suffix}")
	@ResponseBody
	public String resumeTrigger() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String triggerCode = req.getParameter("triggerCode");
		String triggerGroup = req.getParameter("triggerGroup");
		
		boolean isOk = jobService.resumeTrigger(triggerCode, triggerGroup);
		
		return renderType( isOk );
	}
	
	/**
	 * 取消作业的调度
	 */
	@RequestMapping(value = "/unschedule${url.suffix}")
	@ResponseBody
	public String unscheduleJob() {
		
		// 数据源类型设置为系统默认数据源.
		DataSourceContextHolder
				.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		
		String triggerCode = req.getParameter("triggerCode");
		String triggerGroup = req.getParameter("triggerGroup");
		String id = req.getParameter("id");
		
		// Unlike pause and resume, unscheduleJob also receives the id request parameter.
		boolean isOk = jobService.unscheduleJob(triggerCode, triggerGroup, id);
		
		return renderType( isOk );
	}
	

}
