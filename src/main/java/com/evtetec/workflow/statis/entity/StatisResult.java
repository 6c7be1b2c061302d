package com.evtetec.workflow.statis.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Date;
import java.util.List;

/**
 * 统计查询条件与结果行: the query carries the flows (idList) or users (useridList) asked for and the
 * period with the same period one year earlier (StatisTimeType); each result row holds the counts of a
 * flow (or of a user's flow) in both periods.
 */
public class StatisResult extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 流程ID */
	private String flowId;
	/** 流程名称 */
	private String flowName;
	/** 所选流程ID */
	private List<String> idList;
	/** 用户ID */
	private String userId;
	/** 用户名 */
	private String userName;
	/** 所选用户ID */
	private List<String> useridList;
	/** 开始时间 (yyyy-MM-dd HH:mm:ss or yyyy-MM-dd) */
	private String startTime;
	/** 结束时间, inclusive */
	private String endTime;
	/** 同期开始时间 */
	private String sameStartTime;
	/** 同期结束时间 */
	private String sameEndTime;
	/** 实例数 */
	private Integer instanceCount;
	/** 操作数 */
	private Integer operateCount;
	/** 同期实例数 */
	private Integer sameInstanceCount;
	/** 同期操作数 */
	private Integer sameOperateCount;
	/** 统计周期类型 (StatisTimeType code) */
	private String statisType;
	/** 当前时间, the reference of overdue checks */
	private Date nowTime;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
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

	public List<String> getUseridList() {
		return useridList;
	}

	public void setUseridList(List<String> useridList) {
		this.useridList = useridList;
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

	public String getSameStartTime() {
		return sameStartTime;
	}

	public void setSameStartTime(String sameStartTime) {
		this.sameStartTime = sameStartTime;
	}

	public String getSameEndTime() {
		return sameEndTime;
	}

	public void setSameEndTime(String sameEndTime) {
		this.sameEndTime = sameEndTime;
	}

	public Integer getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(Integer instanceCount) {
		this.instanceCount = instanceCount;
	}

	public Integer getOperateCount() {
		return operateCount;
	}

	public void setOperateCount(Integer operateCount) {
		this.operateCount = operateCount;
	}

	public Integer getSameInstanceCount() {
		return sameInstanceCount;
	}

	public void setSameInstanceCount(Integer sameInstanceCount) {
		this.sameInstanceCount = sameInstanceCount;
	}

	public Integer getSameOperateCount() {
		return sameOperateCount;
	}

	public void setSameOperateCount(Integer sameOperateCount) {
		this.sameOperateCount = sameOperateCount;
	}

	public String getStatisType() {
		return statisType;
	}

	public void setStatisType(String statisType) {
		this.statisType = statisType;
	}

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}
}
