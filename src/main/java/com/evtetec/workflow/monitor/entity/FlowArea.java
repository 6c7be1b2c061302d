/*
 * Holds one organisation's workflow counters (warning, overdue, normal, total and severely overdue
 * flows) as plain mutable fields read and written through getters and setters.
 */
package com.evtetec.workflow.monitor.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java computes the stream identifier from the
 * class shape, and adding or removing a field changes it.
 */
public class FlowArea implements Serializable {
    //机构id
    private String orgId;
    //预警数量
    private int warnNum;
    //超期数量
    private int exceedNum ;
    //正常数量
    private int approveNum;
    //流程总数
    private int totalNum ;
    //严重超期数量
    private int overexceedNum;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getWarnNum() {
        return warnNum;
    }

    public void setWarnNum(int warnNum) {
        this.warnNum = warnNum;
    }

    public int getExceedNum() {
        return exceedNum;
    }

    public void setExceedNum(int exceedNum) {
        this.exceedNum = exceedNum;
    }

    public int getApproveNum() {
        return approveNum;
    }

    public void setApproveNum(int approveNum) {
        this.approveNum = approveNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Stored exactly as given; nothing here checks that it equals the sum of the other counters.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getOverexceedNum() {
        return overexceedNum;
    }

    public void setOverexceedNum(int overexceedNum) {
        this.overexceedNum = overexceedNum;
    }
}
