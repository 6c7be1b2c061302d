/*
 * Carries one job definition as plain strings together with an array of triggers.
 * QuartzHorizonTask.buildJob turns it into a Quartz JobDetail, and each TriggerBean becomes a
 * trigger bound to jobName and jobGroup.
 */
package com.evtetec.task.api.model;

/**
 * 作业：调度器中的作业及其触发器。
 * jobPara 为作业参数，形如 key1=value1;key2=value2，作业中用 getValue(key) 取值
 */
public class JobBean {

	/**
	 * Used as the Quartz job description when description is empty.
	 */
	private String name;

	/**
	 * Together with jobGroup, forms the Quartz job key and the suffix of every trigger name.
	 */
	private String jobName;

	private String jobGroup;

	/**
	 * Fully qualified class name, trimmed before loading. The class must implement the Quartz Job
	 * interface, or scheduling returns false.
	 */
	private String jobClass;

	/**
	 * Each key becomes its own job data entry. Semicolons or line breaks separate items, and an
	 * item without = gets an empty value.
	 */
	private String jobPara;

	private String description;

	/**
	 * Only the string 1 makes the job durable.
	 */
	private String storeDurably;

	/**
	 * Copied into the job data under jobrunrecordflag, with null stored as an empty string.
	 */
	private String jobRunRecordFlag;

	/**
	 * Kept as text and copied into the job data under keeprunrecorddays, with null stored as an
	 * empty string.
	 */
	private String keepRunRecordDays;

	/**
	 * Copied into the job data under tk_horizon_trigger_rec_dbidentifier, with null stored as an
	 * empty string.
	 */
	private String dbIdentifier;

	/**
	 * May be null, in which case the job is scheduled with no triggers.
	 */
	private TriggerBean[] jobTriggers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getJobPara() {
		return jobPara;
	}

	public void setJobPara(String jobPara) {
		this.jobPara = jobPara;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStoreDurably() {
		return storeDurably;
	}

	public void setStoreDurably(String storeDurably) {
		this.storeDurably = storeDurably;
	}

	public String getJobRunRecordFlag() {
		return jobRunRecordFlag;
	}

	public void setJobRunRecordFlag(String jobRunRecordFlag) {
		this.jobRunRecordFlag = jobRunRecordFlag;
	}

	public String getKeepRunRecordDays() {
		return keepRunRecordDays;
	}

	public void setKeepRunRecordDays(String keepRunRecordDays) {
		this.keepRunRecordDays = keepRunRecordDays;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}

	public TriggerBean[] getJobTriggers() {
		return jobTriggers;
	}

	public void setJobTriggers(TriggerBean[] jobTriggers) {
		this.jobTriggers = jobTriggers;
	}
}
