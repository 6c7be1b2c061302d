package com.evtetec.workflow.statis.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Date;

/**
 * 按状态统计的流程实例数: status is the FlowStatus enname (warn, extended, normal, end ...).
 */
public class InstanceStatis extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 状态 */
	private String status;
	/** 实例数 */
	private String instanceCount;
	/** 当前时间, the reference of overdue checks */
	private Date nowTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(String instanceCount) {
		this.instanceCount = instanceCount;
	}

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}
}
