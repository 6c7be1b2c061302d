/*
 * Entity for one scheduled job: its display name, scheduler name and group, implementing class,
 * parameters, run-record settings and owning scheduler and data source. Values are kept as
 * strings, and the accessors do no parsing or checks. jobTriggers rides along with form
 * submissions to link the job to triggers.
 */
package com.evtetec.workflow.task.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 作业（表 TK_HORIZON_JOB）：调度器中的作业名 jobName、作业组 jobGroup 与作业类 jobClass。
 * 作业类须继承 com.evtetec.task.adapter.AbstractEntityTaskAdapter；所用触发器记在 TK_HORIZON_TRIGGER_JOB。
 */
public class HorizonJob extends DataEntity {

	/**
	 * Fixed at 1 so serialized forms stay compatible across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 作业名称 */
	private String name;

	/** 作业编码（调度器中的作业名） */
	private String jobName;

	/** 作业分组 */
	private String jobGroup;

	/** 作业类的类名 */
	private String jobClass;

	/** 作业参数，形如 key1=value1;key2=value2 */
	private String jobPara;

	/** 作业说明 */
	private String description;

	/** 是否记录运行结果（1 记录） */
	private String jobRunRecordFlag;

	/** 运行记录保留天数 */
	private String keepRunRecordDays;

	/** 所用触发器的 id，以逗号分隔（只随表单提交，不入表） */
	private String jobTriggers;

	/** 作业所属的调度器名 */
	private String schedName;

	/** 所属数据源标识 */
	private String dbIdentifier;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobName() {
		return jobName;
	}

	/**
	 * Together with jobGroup, this names the job in the scheduler, so changing either changes
	 * which scheduler job the row refers to.
	 */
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

	/**
	 * Only the name is held. Nothing here loads the class or checks its superclass.
	 */
	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getJobPara() {
		return jobPara;
	}

	/**
	 * Kept as one raw string, for example "a=1;b=2". Splitting into pairs happens outside this
	 * class.
	 */
	public void setJobPara(String jobPara) {
		this.jobPara = jobPara;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJobRunRecordFlag() {
		return jobRunRecordFlag;
	}

	/**
	 * Stored as text, so a caller must compare it with "1" as a string.
	 */
	public void setJobRunRecordFlag(String jobRunRecordFlag) {
		this.jobRunRecordFlag = jobRunRecordFlag;
	}

	public String getKeepRunRecordDays() {
		return keepRunRecordDays;
	}

	/**
	 * A string, so it must be parsed before use as a day count. Null or blank is not replaced
	 * here.
	 */
	public void setKeepRunRecordDays(String keepRunRecordDays) {
		this.keepRunRecordDays = keepRunRecordDays;
	}

	public String getJobTriggers() {
		return jobTriggers;
	}

	/**
	 * Comma-joined ids, for example "t1,t2". An empty or null value is stored as given.
	 */
	public void setJobTriggers(String jobTriggers) {
		this.jobTriggers = jobTriggers;
	}

	public String getSchedName() {
		return schedName;
	}

	public void setSchedName(String schedName) {
		this.schedName = schedName;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}
}
