/*
 * Carries the parameters of one workflow handling request. Flat string fields hold IDs and texts,
 * otherPara collects free-form values such as form data, and msgSendFlagMap records a send mode
 * for each handler type. Only the two maps start with a value, both empty, so any unset string
 * reads as null. Getters hand out the live maps, so readers and writers share them.
 */
package com.evtetec.wf.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 流程办理的参数（页面提交的 workId、trackId 等，以及表单数据等其他参数和各类办理人的消息发送方式）
 */
public class WorkParaBean {
	/** 流程实例ID */
	private String workId;
	/** 流程跟踪ID */
	private String trackId;
	/** 办理人ID */
	private String userId;
	/** 办理人姓名 */
	private String userName;
	/** 办理人部门 */
	private String deptName;
	/** 流程ID */
	private String flowId;
	/** 节点ID */
	private String nodeId;
	/** 实例标题 */
	private String title;
	/** 办理意见 */
	private String comment;
	/** 租户代码 */
	private String tenantCode;
	/** 业务数据的数据源标识 */
	private String dataIdentifier;
	/** 流程数据的数据源标识 */
	private String flowIdentifier;
	/** 办理主体（类型_组织ID，如 D_部门ID） */
	private String subjection;
	/** 外部配置 */
	private String outerConfig;
	/** 打开实例时调用的业务类 */
	private String bussinessClassForOpenByService;
	/** 其他参数（表单数据等），值为字符串或 Map */
	private HashMap<String, Object> otherPara = new HashMap<String, Object>();
	/** 办理人类型（Author、SecondAuthor、Reader）→ 消息发送方式 */
	private Map<String, String> msgSendFlagMap = new LinkedHashMap<String, String>();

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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getDataIdentifier() {
		return dataIdentifier;
	}

	public void setDataIdentifier(String dataIdentifier) {
		this.dataIdentifier = dataIdentifier;
	}

	public String getFlowIdentifier() {
		return flowIdentifier;
	}

	public void setFlowIdentifier(String flowIdentifier) {
		this.flowIdentifier = flowIdentifier;
	}

	public String getSubjection() {
		return subjection;
	}

	public void setSubjection(String subjection) {
		this.subjection = subjection;
	}

	public String getOuterConfig() {
		return outerConfig;
	}

	public void setOuterConfig(String outerConfig) {
		this.outerConfig = outerConfig;
	}

	public String getBussinessClassForOpenByService() {
		return bussinessClassForOpenByService;
	}

	public void setBussinessClassForOpenByService(String bussinessClassForOpenByService) {
		this.bussinessClassForOpenByService = bussinessClassForOpenByService;
	}

	/**
	 * Returns the live map: the caller's changes appear here, and later puts appear to the caller.
	 */
	public HashMap<String, Object> getOtherPara() {
		return otherPara;
	}

	/**
	 * Replaces the map itself. After a null is set, putOtherPara throws NullPointerException.
	 */
	public void setOtherPara(HashMap<String, Object> otherPara) {
		this.otherPara = otherPara;
	}

	/**
	 * 加入一个其他参数
	 */
	public void putOtherPara(String key, Object value) {
		// A repeated key overwrites the earlier value. HashMap also accepts null keys and null
		// values.
		otherPara.put(key, value);
	}

	/**
	 * This map has no setter. It changes only through putMsgSendFlagMap or through the live map
	 * returned here.
	 */
	public Map<String, String> getMsgSendFlagMap() {
		return msgSendFlagMap;
	}

	/**
	 * 设定一类办理人的消息发送方式
	 */
	public void putMsgSendFlagMap(String userType, String sendFlag) {
		// LinkedHashMap keeps handler types in the order first put. Putting a type again replaces
		// its flag without moving it.
		msgSendFlagMap.put(userType, sendFlag);
	}
}
