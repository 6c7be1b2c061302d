/*
 * Entity for one job run record: job and trigger names, timing, outcome text, retention and data
 * source. All values are strings with plain accessors.
 */
package com.evtetec.workflow.task.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 作业运行记录（表 TK_HORIZON_TRIGGER_REC），由作业公共监听器在每次运行后写入。
 */
public class HorizonTriggerRecord extends DataEntity {

	/**
	 * Fixed at 1 so serialized forms stay compatible across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 作业编码 */
	private String jobName;

	/** 作业分组 */
	private String jobGroup;

	/** 调度器中的触发器名 */
	private String triggerName;

	/** 触发器分组 */
	private String triggerGroup;

	/** 开始时间 */
	private String startTime;

	/** 结束时间 */
	private String endTime;

	/** 运行时长（毫秒） */
	private String runTime;

	/** 运行结果说明 */
	private String runMsg;

	/** 保留天数 */
	private String keeprunrecorddays;

	/** 所属数据源标识 */
	private String dbIdentifier;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * No time format is fixed here.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRunTime() {
		return runTime;
	}

	/**
	 * Stored as text. Nothing here checks that it equals the gap between startTime and endTime.
	 */
	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getRunMsg() {
		return runMsg;
	}

	public void setRunMsg(String runMsg) {
		this.runMsg = runMsg;
	}

	public String getKeeprunrecorddays() {
		return keeprunrecorddays;
	}

	/**
	 * The all-lower-case name differs from keepRunRecordDays in HorizonJob, so copying by property
	 * name between the two classes will not match this field.
	 */
	public void setKeeprunrecorddays(String keeprunrecorddays) {
		this.keeprunrecorddays = keeprunrecorddays;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}
}
