/*
 * Carries one row of per-flow counts for a statistics period: the flow's id and name, how many
 * instances were created, approved and finished, and the period label.
 * QuantityStatisFlowsRepository returns lists of these for year, quarter, month or automatic
 * periods, and IQuantityStatisFlowsService.findByFlows returns the same row type.
 */
package com.evtetec.workflow.statis.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 以周期分类的流程数量统计实体
 */
public class QuantityStatisFlows extends DataEntity {

    private static final long serialVersionUID = 1L;
    /*流程ID*/
    private String flowId;
    /*流程名*/
    private String flowName;
    /*当前新建量*/
    private String createCount;
    /*当前审批量*/
    private String approvalCount;
    /*当前完成量*/
    private String finishCount;
    /*统计时间*/
    private String statisTime;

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

    /**
     * Counts are held as strings, so callers must parse them before doing arithmetic.
     */
    public String getCreateCount() {
        return createCount;
    }

    public void setCreateCount(String createCount) {
        this.createCount = createCount;
    }

    public String getApprovalCount() {
        return approvalCount;
    }

    public void setApprovalCount(String approvalCount) {
        this.approvalCount = approvalCount;
    }

    public String getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public String getStatisTime() {
        return statisTime;
    }

    public void setStatisTime(String statisTime) {
        this.statisTime = statisTime;
    }
}
