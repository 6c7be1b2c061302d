/*
 * Serves as both the filter and the result row of the department instance list. The service reads
 * deptId, status and search as filters. For the warning check it parses flowlimittime and
 * nodelimittime as dates, waringdate and flowlimitdate as whole numbers, and uses receivetime as
 * the point the elapsed time is measured from. All values are held as strings, so every parse
 * happens in the service rather than here.
 */
package com.evtetec.workflow.monitor.model;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 流程域中一个部门的流程实例：部门用户有待办（或待签）的流程跟踪，id 为流程实例ID。
 * deptId、status（StatusEnum 的状态值，空为全部）与 search 是查询条件；
 * flowlimittime … receivetime 是判断预警用的时限（TW_HZ_TASK）。
 */
public class FlowAreaInstance extends DataEntity {

	private static final long serialVersionUID = 1L;

	//标题
	private String title;

	//流程ID
	private String flowId;

	//流程名称
	private String flowName;

	//创建时间
	private String created;

	//流程跟踪ID
	private String trackId;

	//当前节点ID
	private String nodeId;

	//当前节点名称
	private String nodeName;

	//当前办理人
	private String authorName;

	//部门ID（查询条件）
	private String deptId;

	//状态（查询条件）
	private String status;

	//查询文字（%文字%）
	private String search;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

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

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Compared with the StatusEnum strings; any other value, including null or empty, lists all of
	 * the department's instances.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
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
	 * Warning day count as text; the service treats a row as a warning only when this parses to a
	 * number above 0, and compares it with the time elapsed since receivetime.
	 */
	public String getWaringdate() {
		return waringdate;
	}

	public void setWaringdate(String waringdate) {
		this.waringdate = waringdate;
	}

	/**
	 * The text value 0 is read by the service as a flow without a time limit, letting a warning
	 * stand without a future flowlimittime.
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
