/*
 * Schedules, removes, pauses and resumes jobs and triggers by name and group, and reports the
 * scheduler's name, table prefix and run state.
 */
package com.evtetec.task.api;

import com.evtetec.task.api.model.JobBean;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.task.exception.HorizonTaskException;

/**
 * 定时任务调度接口。调度器中的触发器名为 触发器名_作业名_作业组。
 * 调度操作失败时返回 false。
 */
public interface IHorizonTask {

	/**
	 * True when a job with this name and group is stored.
	 */
	boolean checkExistsJob(String jobName, String jobGroup);

	boolean deleteJob(String jobName, String jobGroup);

	/** 调度作业及其全部触发器，同名作业被替换 */
	boolean scheduleJob(JobBean jobBean);

	/** 为已有作业增加一个触发器 */
	boolean scheduleJob(TriggerBean triggerBean, String jobName, String jobGroup);

	/**
	 * triggerName is the full scheduler name, not the definition's own trigger name.
	 */
	boolean unscheduleJob(String triggerName, String triggerGroup);

	boolean pauseTrigger(String triggerName, String triggerGroup);

	boolean resumeTrigger(String triggerName, String triggerGroup);

	/** 调度器名，作业表记录所属的调度器 */
	String getSchedulerName();

	/** 调度器数据表（QRTZ_*）的表名前缀 */
	String getQuartzTablePrefix();

	/** 调度器是否在运行（已启动，未暂停、未关闭） */
	boolean isStarted() throws HorizonTaskException;

	/**
	 * Throws when the scheduler cannot be built or started.
	 */
	void startup() throws HorizonTaskException;
}
