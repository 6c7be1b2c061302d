/*
 * Extends InstanceMonitor with warning-related times: the flow and node time limits, warning date,
 * limit date and receive time, all stored as unparsed strings. These field names match
 * SimpleWorkList's, so both types expose the same bean properties.
 * InstanceMonitorRepository.findWarnPageList and
 * IMemoryInstanceMonitorPartRepository.WarnMonitorPartList return lists of this type.
 */
package com.evtetec.workflow.monitor.model;

import com.evtetec.workflow.monitor.entity.InstanceMonitor;

/**
 * 加入预警相关内容<p/>
 */
public class WarnInstanceMonitor extends InstanceMonitor {

    //流程时限
    private String flowlimittime;
    //节点时限
    private String nodelimittime;
    //预警时间
    private String waringdate;
    //时限时间
    private String flowlimitdate;
    //接收时间
    private String receivetime;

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

    public String getWaringdate() {
        return waringdate;
    }

    public void setWaringdate(String waringdate) {
        this.waringdate = waringdate;
    }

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
