/*
 * One data class serves two shapes, handover records and work items that can still be handed over,
 * and they are told apart only by which query filled them. HandOverWorkServiceImpl fills ids and
 * creator to scope batch updates, cancels and flow lookups to the current user. It reads workId,
 * trackId and the subjection fields when it builds a handover request.
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 工作移交：移交记录（表 TW_HZ_HANDOVERWORK，id 为移交ID，status 0 待接收、1 已接收、99 已退回）
 * 或可移交的工作项（表 TW_HZ_WORKLIST，id 为工作ID）；查询时 creator 为当前用户
 */
public class HandWork extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 移交ID或流程ID（批量操作） */
	private String[] ids;

	/** 查询条件：当前用户 */
	private String creator;

	private String flowId;

	private String flowName;

	/** 查询条件：流程类别下的流程 */
	private List<String> listFlowId;

	/**
	 * For work items, findItemList overwrites this with 正移交 when the item already sits in a
	 * pending handover, and with 未移交 otherwise.
	 */
	private String status;

	/**
	 * Used with trackId as the workid and trackid entries of each handover request that
	 * handFlowWork builds.
	 */
	private String workId;

	private String trackId;

	private String title;

	private String nodeName;

	/** 办理主体（-null- 为直接发给本人） */
	private String subjectionId;

	/**
	 * Read only when subjectionId is not -null-; handFlowWork then appends it and the id as
	 * /type_id after the user id.
	 */
	private String subjectionType;

	/** 移交人：用户ID 或 用户ID/类型_组织ID */
	private String oldUser;

	/**
	 * Display name beside oldUser; nothing here keeps the two in step.
	 */
	private String oldName;

	/** 接收人 */
	private String newUser;

	/**
	 * Display name beside newUser; as with oldName, no check ties it to the id.
	 */
	private String newName;

	/** 移交时间；工作项为发送时间 */
	private String startTime;

	/** 接收时间 */
	private String doTime;

	/** 查询条件：%文字% */
	private String search;

	/**
	 * Returns the stored array itself, so callers that change it also change the batch this object
	 * describes.
	 */
	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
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

	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getSubjectionId() {
		return subjectionId;
	}

	public void setSubjectionId(String subjectionId) {
		this.subjectionId = subjectionId;
	}

	public String getSubjectionType() {
		return subjectionType;
	}

	public void setSubjectionType(String subjectionType) {
		this.subjectionType = subjectionType;
	}

	public String getOldUser() {
		return oldUser;
	}

	public void setOldUser(String oldUser) {
		this.oldUser = oldUser;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getNewUser() {
		return newUser;
	}

	public void setNewUser(String newUser) {
		this.newUser = newUser;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDoTime() {
		return doTime;
	}

	public void setDoTime(String doTime) {
		this.doTime = doTime;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
