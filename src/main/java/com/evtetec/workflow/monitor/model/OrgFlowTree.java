/*
 * Models one organisation node in a tree of workflow statistics. Each node holds its id, parent
 * id, name, root flag and warning, overdue, approval, severe-overdue and total counters, plus a
 * list of child nodes. getStatus reduces the counters to a single StatusEnum status string. The
 * child helpers report on the same list that getChildren returns.
 */
package com.evtetec.workflow.monitor.model;

import com.evtetec.workflow.monitor.constant.StatusEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgFlowTree implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private String name;
    private boolean root;
    //预警数
    private int warnNum;
    //超期数
    private int exceedNum;
    //审批数
    private int approveNum;
    //总数
    private int totalNum;
    //严重超期数
    private int overexceedNum;
    /**
     * Starts as an empty list, so getChildCount and isHasChildren work on a new node; after
     * setChildren(null) both throw NullPointerException.
     */
    private List<OrgFlowTree> children = new ArrayList<OrgFlowTree>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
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

    public int getOverexceedNum() {
        return overexceedNum;
    }

    public void setOverexceedNum(int overexceedNum) {
        this.overexceedNum = overexceedNum;
    }

    /**
     * The checks run in order of precedence: severe overdue, then overdue, then warning. For
     * example, overexceedNum=0, exceedNum=2 and warnNum=5 yields EXCEED. When all three counters
     * are zero or negative, the result is APPROVE, whatever approveNum holds.
     */
    public String getStatus() {

        if (this.overexceedNum > 0) {
            return StatusEnum.OVEREXCEED.getStatus();
        } else if (this.exceedNum > 0) {
            return StatusEnum.EXCEED.getStatus();
        } else if (this.warnNum > 0) {
            return StatusEnum.WARN.getStatus();
        }

        return StatusEnum.APPROVE.getStatus();
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this node's children
     * directly.
     */
    public List<OrgFlowTree> getChildren() {
        return children;
    }

    public int getChildCount() {
        return this.children.size();
    }

    /**
     * Keeps the reference passed in rather than copying it.
     */
    public void setChildren(List<OrgFlowTree> children) {
        this.children = children;
    }

    /**
     * The "is" prefix makes this the bean property "hasChildren".
     */
    public boolean isHasChildren() {
        return !this.getChildren().isEmpty();
    }
}
