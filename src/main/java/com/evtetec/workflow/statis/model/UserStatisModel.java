/*
 * A serializable form bean that holds the statistics query as submitted. It carries a period type,
 * the date fields for each kind of period, the flow and user choices, and a chart row count. Every
 * value except size is kept as an unparsed string, so a format mistake only shows up where the
 * value is finally parsed.
 */
package com.evtetec.workflow.statis.model;

import java.io.Serializable;

/**
 * 统计页面的查询条件: the period type (StatisTimeType code) with the fields of that period, the flows
 * and users asked for (';' separated) and the number of rows of a chart.
 */
public class UserStatisModel implements Serializable {

	/**
	 * The value is explicit, so serialization identity does not depend on the default computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/** 统计周期类型: auto, day, month, quarter, year */
	private String statisType;
	/** 流程ID */
	private String flowId;
	/** 用户ID */
	private String userId;
	/** 用户名 */
	private String userName;
	/** 图表行数 */
	private int size;
	/** 自定义开始日期 (yyyy-MM-dd) */
	private String autoStartTime;
	/** 自定义结束日期 (yyyy-MM-dd) */
	private String autoEndTime;
	/** 日报日期 (yyyy-MM-dd) */
	private String dayTime;
	/** 月报月份 (yyyy-MM) */
	private String monthMonth;
	/** 按月统计的年份 */
	private String monthYear;
	/** 季报年份 */
	private String quarterYear;
	/** 季度 (0-3) */
	private String quarterQuarter;
	/** 年报年份 */
	private String yearYear;

	public String getStatisType() {
		return statisType;
	}

	public void setStatisType(String statisType) {
		this.statisType = statisType;
	}

	/**
	 * This may hold one id or several joined by ';'. Splitting is left to whoever reads the bean.
	 */
	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Size is a primitive int, so a size that was never set reads as 0 rather than null.
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * The raw text is kept, and an empty or missing value is not replaced with a default here.
	 */
	public String getAutoStartTime() {
		return autoStartTime;
	}

	public void setAutoStartTime(String autoStartTime) {
		this.autoStartTime = autoStartTime;
	}

	public String getAutoEndTime() {
		return autoEndTime;
	}

	public void setAutoEndTime(String autoEndTime) {
		this.autoEndTime = autoEndTime;
	}

	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	/**
	 * This field is independent of monthYear; neither is derived from the other, so a caller must
	 * set the one that its period type reads.
	 */
	public String getMonthMonth() {
		return monthMonth;
	}

	public void setMonthMonth(String monthMonth) {
		this.monthMonth = monthMonth;
	}

	public String getMonthYear() {
		return monthYear;
	}

	public void setMonthYear(String monthYear) {
		this.monthYear = monthYear;
	}

	public String getQuarterYear() {
		return quarterYear;
	}

	public void setQuarterYear(String quarterYear) {
		this.quarterYear = quarterYear;
	}

	/**
	 * The range starts at 0, so "0" is the first quarter and "3" the last. The value is a string
	 * and must be parsed before any arithmetic.
	 */
	public String getQuarterQuarter() {
		return quarterQuarter;
	}

	public void setQuarterQuarter(String quarterQuarter) {
		this.quarterQuarter = quarterQuarter;
	}

	public String getYearYear() {
		return yearYear;
	}

	public void setYearYear(String yearYear) {
		this.yearYear = yearYear;
	}
}
