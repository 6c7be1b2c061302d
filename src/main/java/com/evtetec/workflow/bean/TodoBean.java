/*
 * Holds one workflow task entry as a plain mutable bean. Every field is a String that starts as
 * null and is read and written only through its matching getter and setter, which store and return
 * the value unchanged, with no checks or conversion. The workflow interface returns lists of this
 * one type for pending, handled, to-read and read tasks alike.
 */
package com.evtetec.workflow.bean;

/**
 * <p/>
 * 模块名称：流程引擎
 * <p/>
 * 类名称:流程办理数据对象
 */
public class TodoBean{

	private static final long serialVersionUID = 1L;

	// 标识
	private String id;
	
	// 任务标题
	private String title;
	
	// 发送人
	private String senduserid;

	// 开始时间
	private String sendtime;

	// 办理地址
	private String url;

	//待办类型(审批，阅读)
	private String todotype;
	
	//模块名称
	private String modelname;
	
	//是否重要
	private String importance;
	
	//时限
	private String timelimit;
	
	//发送人姓名
	private String sendusername;
	
	//发送人部门名称
	private String senduserdeptname;
	
	//待办数据ID
	private String dataid;
	
	//0  打开待办
	private String openflag;

	private String realuserid;
	
	private String status;
	
	/**
	 * Times such as donetime and sendtime are kept as raw strings and no format is enforced here,
	 * so whoever fills the bean and whoever reads it must agree on one.
	 */
	private String donetime;

	private String tduserid;
	
	private String flowid;
	
	private String flowtype;
	
	private String flowname;

	/**
	 * Each accessor touches only its own field, so a bean can be filled in any order and partly
	 * filled beans stay usable.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSenduserid() {
		return senduserid;
	}

	public void setSenduserid(String senduserid) {
		this.senduserid = senduserid;
	}

	public String getSendtime() {
		return sendtime;
	}

	/**
	 * The parameter is named createtime, but the value goes to sendtime, so getSendtime returns
	 * whatever is passed here.
	 */
	public void setSendtime(String createtime) {
		this.sendtime = createtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTodotype() {
		return todotype;
	}

	public void setTodotype(String todotype) {
		this.todotype = todotype;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getTimelimit() {
		return timelimit;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getSenduserdeptname() {
		return senduserdeptname;
	}

	public void setSenduserdeptname(String senduserdeptname) {
		this.senduserdeptname = senduserdeptname;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getOpenflag() {
		return openflag;
	}

	public void setOpenflag(String openflag) {
		this.openflag = openflag;
	}

	public String getRealuserid() {
		return realuserid;
	}

	public void setRealuserid(String realuserid) {
		this.realuserid = realuserid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDonetime() {
		return donetime;
	}

	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}

	public String getTduserid() {
		return tduserid;
	}

	public void setTduserid(String tduserid) {
		this.tduserid = tduserid;
	}

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getFlowtype() {
		return flowtype;
	}

	public void setFlowtype(String flowtype) {
		this.flowtype = flowtype;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}
	
}
