/*
 * Quartz job listener that, after a job finishes or is vetoed, builds a HorizonTriggerRecord
 * describing the run and inserts it through the triggerRecordServiceImpl bean. Both jobWasExecuted
 * and jobExecutionVetoed pass a message to saveTriggerRecord. saveTriggerRecord does nothing
 * unless the job's data map has jobrunrecordflag set to "1". jobToBeExecuted does nothing.
 */
package com.evtetec.workflow.task.service.listener;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;
import com.evtetec.task.api.IHorizonJobListener;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;
import com.evtetec.workflow.task.service.ITriggerRecordService;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * 记录Job运行结果的公共监听器
 */
@Service
public class JobCommonListener implements IHorizonJobListener {
	
	/** 作业公共监听器名称：JobCommonListener */
	public String getName() {
		// Fixed name under which Quartz identifies this listener among the registered ones.
		return "JobCommonListener";
	}

	/** 被调度时，暂无动作 */
	public void jobToBeExecuted(JobExecutionContext context) {

	}

	/** 任务运行被取消 */
	public void jobExecutionVetoed(JobExecutionContext context) {
		
		// A vetoed job never ran, so the record carries this fixed message and whatever run time
		// the context reports at that point.
		String runMsg = "取消任务运行";
		this.saveTriggerRecord(context, runMsg);
	    
	}

	/** 
	 * 任务运行之后，执行这个方法，如果异常不是空，runMsg=异常的描述，异常为空
	 * 如果context.getResult()有值，runMsg=context.getResult().toString()
	 * 异常为空，结果也为空，则runMsg为空字符串 
	 */
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		
		String runMsg =  "";
		// An exception takes precedence over any job result, and its message is stored as is, so a
		// null message gives a null runMsg.
		if(jobException != null) {
			runMsg = jobException.getMessage();
		}else{
			// A result whose toString is empty counts as no result, so runMsg stays the empty
			// string.
			if(context.getResult() != null && StringUtil.hasValue(context.getResult().toString()))  {
				runMsg = context.getResult().toString();
			}
		}

		this.saveTriggerRecord(context, runMsg);

	}
	
	/** 保存记录 */
	private void saveTriggerRecord(JobExecutionContext context, String runMsg ) {
		
		//判断该Job所在的调度规则是否需要记录运行结果
		JobDetail detail = context.getJobDetail();
		String jobrunrecordflag = detail.getJobDataMap().getString("jobrunrecordflag");
		// Recording is opt-in per job: a missing flag or any value other than "1" skips the whole
		// record.
		if("1".equals(jobrunrecordflag)) {
			Trigger trigger = context.getTrigger();
			HorizonTriggerRecord triggerRecord = new HorizonTriggerRecord();
			triggerRecord.setId(Access.getUUID());
			triggerRecord.setJobName(detail.getKey().getName());
			triggerRecord.setJobGroup(detail.getKey().getGroup());
			triggerRecord.setTriggerName(trigger.getKey().getName());
			triggerRecord.setTriggerGroup(trigger.getKey().getGroup());
			// Start is the fire time and end is the moment of saving, both formatted as text; the
			// run time is the context's job run time turned into a string.
			triggerRecord.setStartTime(DateUtil.formatDateTime(context.getFireTime()));
			triggerRecord.setEndTime(DateUtil.formatDateTime(new Date()));
			triggerRecord.setRunTime(String.valueOf(context.getJobRunTime()));
			triggerRecord.setRunMsg(runMsg);
			
			// 获取调度规则运行记录应放的数据库编码，如果没有，默认放到默认的数据库中
			String dbIdentifier = detail.getJobDataMap().getString("tk_horizon_trigger_rec_dbidentifier");
			// A blank or missing identifier falls back to the default database's identifier. The
			// value is only stored on the record and does not choose where the insert goes.
			if( ! StringUtil.hasValue(dbIdentifier)) {
				dbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			}
			
			//获取运行记录保留天数
			triggerRecord.setKeeprunrecorddays(detail.getJobDataMap().getString("keeprunrecorddays"));

			
			triggerRecord.setDbIdentifier(dbIdentifier);
			
			// Looked up from the Spring context by bean name on every save; the cast fails if that
			// bean is not an ITriggerRecordService.
			ITriggerRecordService triggerRecordService = (ITriggerRecordService)SpringContextHolder.getBean("triggerRecordServiceImpl");
			
			// 数据源类型设置为系统默认数据源
			DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			
			// The insert runs against the default data source set just above, whatever
			// dbIdentifier holds.
			triggerRecordService.insert(triggerRecord);
		}

	}
}
