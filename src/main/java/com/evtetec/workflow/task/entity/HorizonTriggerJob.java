/*
 * Link row between one trigger and one job. It also carries query inputs (data source and
 * scheduler table prefix) and the scheduler's view of the trigger for list pages. Values are
 * strings, and the accessors store them as given.
 */
package com.evtetec.workflow.task.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 触发器与作业的关系（表 TK_HORIZON_TRIGGER_JOB）。
 * 列表中另带调度器中的触发器状态：调度器中的触发器名 triggerCode 为 triggerTitle_taskCode_triggerGroupCode，即 触发器编码_作业编码_作业分组。
 */
public class HorizonTriggerJob extends DataEntity {

	/**
	 * Fixed at 1 so serialized forms stay compatible across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 触发器 id */
	private String triggerId;

	/** 作业 id */
	private String jobId;

	/** 作业所属数据源标识（查询条件） */
	private String dbIdentifier;

	/** 调度器数据表的表名前缀（查询用） */
	private String quartzTablePrefix;

	/** 调度器中的触发器状态 */
	private String triggerState;

	/** 触发器编码 */
	private String triggerTitle;

	/** 作业编码 */
	private String taskCode;

	/** 作业分组 */
	private String triggerGroupCode;

	/** 调度器中的触发器名 */
	private String triggerCode;

	/** 触发器分组 */
	private String triggerGroup;

	public String getTriggerId() {
		return triggerId;
	}

	/**
	 * triggerId and jobId together identify the link. Nothing here stops duplicate pairs.
	 */
	public void setTriggerId(String triggerId) {
		this.triggerId = triggerId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}

	public String getQuartzTablePrefix() {
		return quartzTablePrefix;
	}

	/**
	 * Used only as query input. A wrong prefix points a lookup at other scheduler tables.
	 */
	public void setQuartzTablePrefix(String quartzTablePrefix) {
		this.quartzTablePrefix = quartzTablePrefix;
	}

	public String getTriggerState() {
		return triggerState;
	}

	/**
	 * Holds the scheduler's state text as read. It is not restricted to any set of values here.
	 */
	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	public String getTriggerTitle() {
		return triggerTitle;
	}

	public void setTriggerTitle(String triggerTitle) {
		this.triggerTitle = triggerTitle;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTriggerGroupCode() {
		return triggerGroupCode;
	}

	public void setTriggerGroupCode(String triggerGroupCode) {
		this.triggerGroupCode = triggerGroupCode;
	}

	public String getTriggerCode() {
		return triggerCode;
	}

	/**
	 * Not built from its parts here. With triggerTitle "T1", taskCode "J1" and triggerGroupCode
	 * "G1", the expected value is "T1_J1_G1". The setter stores any value, so parts and code can
	 * disagree.
	 */
	public void setTriggerCode(String triggerCode) {
		this.triggerCode = triggerCode;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}
}
