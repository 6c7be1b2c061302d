/*
 * Holds one row of workflow flow statistics. It carries a flow's id and name with its counts of
 * transfers by state: normal, warned, overdue, paused, revoked, abnormal, finished, returned and
 * retrieved. It also holds an id list and a timestamp. Every count is kept as a String, so numbers
 * arrive already formatted and must be parsed before any arithmetic. The class only stores values;
 * filling and reading them happens elsewhere.
 */
package com.evtetec.workflow.statis.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Date;
import java.util.List;

/**
 * 流程统计entity
 */
public class InstanceStatisFlows extends DataEntity {
    /**
     * Fixed serial version for the Serializable contract inherited from DataEntity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A list of ids carried along with the counts; nothing here ties it to a particular query.
     */
    private List<String> idList;    //  id数组
    private String flowId;        // 流程ID
    private String flowName;        // 流程名称
    /**
     * The counts are Strings, not numbers, so a missing count is null rather than 0.
     */
    private String normalCount;        // 正常流转
    private String warnCount;        // 告警或预警流转
    /**
     * Overdue transfers are counted apart from warned ones (warnCount), which covers both alarms
     * and early warnings.
     */
    private String extendedCount;      // 已超期的流转
    private String pauseCount;      // 暂停的流转
    private String revokesCount;      // 撤回的流转
    private String exceptionCount;      // 异常流转
    private String endCount;      // 办结的流转

    /**
     * Returned and retrieved flows have their own counts beside the state counts above.
     */
    private String backCount;  // 流程退回的个数
    private String getBackCount;//流程取回的个数

    /**
     * A Date field that nothing in this class sets; it stays null until a caller assigns it.
     */
    private Date nowTime;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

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

    public String getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(String normalCount) {
        this.normalCount = normalCount;
    }

    public String getWarnCount() {
        return warnCount;
    }

    public void setWarnCount(String warnCount) {
        this.warnCount = warnCount;
    }

    public String getExtendedCount() {
        return extendedCount;
    }

    public void setExtendedCount(String extendedCount) {
        this.extendedCount = extendedCount;
    }

    public String getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(String pauseCount) {
        this.pauseCount = pauseCount;
    }

    public String getRevokesCount() {
        return revokesCount;
    }

    public void setRevokesCount(String revokesCount) {
        this.revokesCount = revokesCount;
    }

    public String getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(String exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public String getBackCount() {
        return backCount;
    }

    public void setBackCount(String backCount) {
        this.backCount = backCount;
    }

    /**
     * Because the field itself is named getBackCount, the bean getter becomes getGetBackCount, and
     * any property mapping must use the name getBackCount.
     */
    public String getGetBackCount() {
        return getBackCount;
    }

    public void setGetBackCount(String getBackCount) {
        this.getBackCount = getBackCount;
    }

    public Date getNowTime() {
        return nowTime;
    }

    public void setNowTime(Date nowTime) {
        this.nowTime = nowTime;
    }

    public String getEndCount() {
        return endCount;
    }

    public void setEndCount(String endCount) {
        this.endCount = endCount;
    }
}
