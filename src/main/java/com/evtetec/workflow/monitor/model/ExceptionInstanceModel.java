/*
 * Carries per-date instance statistics for the monitoring views: a date plus revoke, exception,
 * overdue, finished and created counts, each held as a string and passed through plain accessors
 * without parsing or validation. The rest of its state and behaviour comes from DataEntity.
 */
package com.evtetec.workflow.monitor.model;

import com.evtetec.core.common.entity.DataEntity;

public class ExceptionInstanceModel extends DataEntity{
	
	private static final long serialVersionUID = 1L;
	/** 激活日期 **/
	private String activeDate;
	/**
	 * Count of revoked instances, kept as a string like the other counts, so callers must parse it
	 * before doing any arithmetic.
	 */
	private String revokeCount;
	/** 异常实例数量 **/
	private String exceptionCount;
	/** 前30天每日增加超期实例数量 **/
	private String extendedCount;
	/** 前15天每日办结实例数量 **/
	private String finishCount;
	/** 前15天每日新建实例数量 **/
	private String createCount;

	public String getActiveDate() {
		return activeDate;
	}
	public void setActiveDate(String activeDate) {
		this.activeDate = activeDate;
	}
	public String getRevokeCount() {
		return revokeCount;
	}
	public void setRevokeCount(String revokeCount) {
		this.revokeCount = revokeCount;
	}
	public String getExceptionCount() {
		return exceptionCount;
	}
	public void setExceptionCount(String exceptionCount) {
		this.exceptionCount = exceptionCount;
	}
	public String getExtendedCount() {
		return extendedCount;
	}
	public void setExtendedCount(String extendedCount) {
		this.extendedCount = extendedCount;
	}
	public String getFinishCount() {
		return finishCount;
	}
	public void setFinishCount(String finishCount) {
		this.finishCount = finishCount;
	}
	public String getCreateCount() {
		return createCount;
	}
	public void setCreateCount(String createCount) {
		this.createCount = createCount;
	}
	
	
	
	
}
