/*
 * Carries one work-list row for the monitor. It holds the instance and tracking ids, the agent and
 * grantor ids, and the flow and node time limits, warning, limit and receive times, all as
 * strings. It extends DataEntity. SimpleWorkListRepository returns lists of these rows for its
 * normal, total, overdue and warning queries. Nothing here parses or checks the time strings, so
 * their format is whatever the data layer fills in.
 */
package com.evtetec.workflow.monitor.entity;

import com.evtetec.core.common.entity.DataEntity;

public class SimpleWorkList extends DataEntity {

    /**
     * 流程实例ID
     */
    private String workId;
    /**
     * 流程监控ID
     */
    private String trackId;
    /**
     * 代理人ID
     */
    private String agentId;
    /**
     * 授权人ID
     */
    private String authId;

    /*
     * 流程时限
     */
    private String flowlimittime;
    /**
     * 节点时限
     */
    private String nodelimittime;
    /**
     * 预警时间
     */
    private String waringdate;
    /**
     * 时限时间
     */
    private String flowlimitdate;
    /**
     * 接收时间
     */
    private String receivetime;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getFlowlimittime() {
        return flowlimittime;
    }

    public void setFlowlimittime(String flowlimittime) {
        this.flowlimittime = flowlimittime;
    }

    public String getNodelimittime() {
        return nodelimittime;
    }

    public void setNodelimittime(String nodelimittime) {
        this.nodelimittime = nodelimittime;
    }

    /**
     * The JavaBeans property name follows the field spelling "waringdate"; renaming the field or
     * accessors renames the property that WarnInstanceMonitor also exposes.
     */
    public String getWaringdate() {
        return waringdate;
    }

    public void setWaringdate(String waringdate) {
        this.waringdate = waringdate;
    }

    /**
     * A plain string with no link to flowlimittime; keeping the two consistent is left to whoever
     * fills the row.
     */
    public String getFlowlimitdate() {
        return flowlimitdate;
    }

    public void setFlowlimitdate(String flowlimitdate) {
        this.flowlimitdate = flowlimitdate;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }
}
