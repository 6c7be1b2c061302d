/*
 * Holds one trigger definition. QuartzHorizonTask.buildTrigger reads it to build either a simple
 * or a CRON Quartz trigger for a given job.
 */
package com.evtetec.task.api.model;

/**
 * 触发器。triggerType 0 为简单型（startTime、endTime、repeatInterval、intervalType、repeatCount），
 * 1 为 CRON 型（cronExpress）。intervalType 0 毫秒、1 秒、2 分、3 时；repeatCount 小于 0 为无限重复
 */
public class TriggerBean {

	/**
	 * Becomes the Quartz trigger's description.
	 */
	private String id;

	/**
	 * Only the first part of the Quartz trigger name, which is this name, then the job name, then
	 * the job group, joined by underscores.
	 */
	private String triggerName;

	/**
	 * Used unchanged as the Quartz trigger group.
	 */
	private String triggerGroup;

	/**
	 * Only 0 selects the simple schedule. Every other value builds a CRON trigger.
	 */
	private int triggerType;

	/**
	 * Read by DateUtil.getDate. An empty value starts the trigger now, and unreadable text makes
	 * scheduling return false.
	 */
	private String startTime;

	/**
	 * An empty value leaves the trigger without an end time.
	 */
	private String endTime;

	/**
	 * Converted to milliseconds according to intervalType. For example, 30 with type 1 gives 30000
	 * ms.
	 */
	private int repeatInterval;

	private int intervalType;

	/**
	 * Repeats after the first firing, so 0 fires once.
	 */
	private int repeatCount;

	/**
	 * Read only when triggerType is not 0. An invalid expression makes scheduling return false.
	 */
	private String cronExpress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public int getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(int intervalType) {
		this.intervalType = intervalType;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public String getCronExpress() {
		return cronExpress;
	}

	public void setCronExpress(String cronExpress) {
		this.cronExpress = cronExpress;
	}
}
