/*
 * Extends StatisResult with per-node figures: node id and name, overdue and urge counts, standard
 * time, total time and efficiency. It is the entity type of UserStatisSubRepository and the
 * element type of the list returned by IUserStatisSubService.findSubPage.
 */
package com.evtetec.workflow.statis.entity;

/**
 * @description: 节点统计子表entity
 */
public class StatisResultSub extends StatisResult{
    private static final long serialVersionUID = 1L;

    //节点id
    private String nodeId;
    //结点
    private String nodeName;
    //超期数
    private String extendedCount;
    //催办数
    private String urgeCount;
    //标准时间
    private String standardTime;
    //总耗时
    private String totalTime;
    //效率
    private String efficiency;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getExtendedCount() {
        return extendedCount;
    }

    public void setExtendedCount(String extendedCount) {
        this.extendedCount = extendedCount;
    }

    public String getUrgeCount() {
        return urgeCount;
    }

    public void setUrgeCount(String urgeCount) {
        this.urgeCount = urgeCount;
    }

    public String getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Efficiency, like every other figure here, is a string; nothing in this class relates it to
     * standardTime or totalTime, so any ratio is set by whoever fills the field.
     */
    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }
}
