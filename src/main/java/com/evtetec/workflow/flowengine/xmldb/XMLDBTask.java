package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @meta entity wrap
 * @meta title 流程实例
 */
public class XMLDBTask {
	/**
	 * @meta title 待办箱主键
	 */
	private String UNID;
	/**
	 * @meta title 流程主键
	 */
	private String FlowID;
	/**
	 * @meta title 流程名
	 */
	private String FlowName;
	/**
	 * @meta title 流程实例主键
	 */
	private String WorkID;
	/**
	 * @meta title 节点主键
	 */
	private String NodeID;
	/**
	 * @meta title 节点名称
	 */
	private String NodeName;
	/**
	 * @meta title 节点作者，即主要办理人
	 */
	private String Author;
	/**
	 * @meta title 转发过来的时间(执行前的时间)
	 */
	private String ReceiveTime;
	/**
	 * @meta title 开始时间(保存后的时间)
	 */
	private String StartTime;
	/**
	 * @meta title 节点限定办理的天数
	 */
	private int NodeLimitDate = 0;
	/**
	 * @meta hide
	 * @meta title 节点限定办理的类型，默认为按天
	 */	
	private String NodeLimitType;	//限定办理的类型，默认为按天
	/**
	 * @meta hide
	 * @meta title 备注：保存了最新的节点的限定日期时间
	 */	
	private String NodeLimitTime;	//备注：保存了最新的节点的限定日期时间，取代原节点
	
	/**
	 * @meta hide
	 * @meta title 备注：保存了最新的流程的限定日期时间
	 */	
	private String FlowLimitTime;	//备注：保存了最新的流程的限定日期时间，取代原流程
	/**
	 * @meta title 预警的提前天数
	 */
	private int WaringDate = 0;
	/**
	 * @meta title 预警天数的类型（暂缺）
	 */
	private String WaringType;
	/**
	 * @meta title 流程办理限定的天数
	 */
	private int FlowLimitDate = 0;
	/**
	 * @meta title 流程办理的限定类型（暂缺）
	 */
	private String FlowLimitType;
	/**
	 * @meta title 已越过的节点的数量
	 */
	private int DoOverPass;
	/**
	 * @meta title 被重退的重退消息件
	 */
	private int ReMsgNum;
	private int ReDoneNum;
	/**
	 * @meta title 关于状态属性的，目前无用
	 */
	private int Status;
	/**
	 * @meta title 流程状态， 根据最后节点可知道此流程的状态信息：正常，正常归档结束，被中止
	 */
	private int FlowStatus;
	/**
	 * @meta title 0：表示尚未办理；1：表示需要办理的待办箱件
	 */
	private int dotype;
	/**
	 * @meta title 流程实例的标题
	 */
	private String title;
	/**
	 * @meta hide
	 * @meta title 子流程触发时，保存了触发流程实例的值
	 */	
	//子流程触发时，保存了触发流程实例的值
	private String Trackid;
	/**
	 * 获取该实体类对应的SQL语句，封装到pLinkedHashMap变量中
	 * 之后，统一由父类连接数据库并提交
	 * 
	 * @param pLinkedHashMap
	 * @param pDBURI
	 */
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI) {
		getSQL(pLinkedHashMap, pDBURI, null);
	}
	
	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI, String pDBName)
	{
		StringBuffer sbsql = new StringBuffer();
		ArrayList dlst = new ArrayList();

		// 加入删除语句，第二个参数为null
		pLinkedHashMap.put("delete from " + pDBURI + " where id='" + UNID
				+ "'", null);
		
		sbsql.append("INSERT INTO ").append(pDBURI).append(" (ID, ");
		sbsql.append("FlowID,FlowName,WorkID,NodeID,NodeName,Author,ReceiveTime,StartTime,NodeLimitDate,");
		sbsql.append("NodeLimitType,WaringDate,WaringType,DoOverPass,ReMsgNum,ReDoneNum,Status,FlowStatus,");
		sbsql.append("DoType,title,FlowLimitDate,FlowLimitType,NodeLimitTime,FlowLimitTime,Trackid)");
		sbsql.append(" Values ('").append(UNID).append("',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		
		dlst.add(FlowID);
		dlst.add(FlowName);
		dlst.add(WorkID);
		dlst.add(NodeID);
		dlst.add(NodeName);
		dlst.add(Author);
		dlst.add(ReceiveTime);
		dlst.add(StartTime);
		dlst.add(NodeLimitDate);
		dlst.add(NodeLimitType);
		dlst.add(WaringDate);
		dlst.add(WaringType);
		dlst.add(DoOverPass);
		dlst.add(ReMsgNum);
		dlst.add(ReDoneNum);
		dlst.add(Status);
		dlst.add(FlowStatus);
		dlst.add(dotype);
		dlst.add(title);
		dlst.add(FlowLimitDate);
		dlst.add(FlowLimitType);
		dlst.add(NodeLimitTime);
		dlst.add(FlowLimitTime);
		dlst.add(Trackid);

		// 将该条SQL放入到列表中。	
		pLinkedHashMap.put(sbsql.toString(), dlst);
	}
	
	
	/**
	 * 设置流程实例的标题，关心此值的有表单中触发流程时
	 * 如草根签批单等此处不关心，待后可取消此取值
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 得到流程实例的标题
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置待办箱件的唯一主键，由 xmlaccess生成
	 * @param UNID
	 */
	public void setId(String UNID) {
		this.UNID = UNID;
	}

	/**
	 * 获取待办箱件的唯一主键.
	 * 
	 */
	public String getId() {
		return this.UNID;
	}

	/**
	 * 取得待办箱件的流程主键
	 * @param FlowID
	 */
	public void setFlowid(String FlowID) {
		this.FlowID = FlowID;
	}

	/**
	 * 取得待办箱件的流程主键
	 */
	public String getFlowid() {
		return this.FlowID;
	}

	/**
	 * 取得待办箱件的流程名称
	 * @param FlowName
	 */
	public void setFlowname(String FlowName) {
		this.FlowName = FlowName;
	}

	/**
	 * 取得待办箱件的流程名称
	 */
	public String getFlowname() {
		return this.FlowName;
	}

	/**
	 * 取得待办箱件的流程实例主键
	 * @param WorkID
	 */
	public void setWorkid(String WorkID) {
		this.WorkID = WorkID;
	}

	/**
	 * 取得待办箱件的流程实例主键
	 */
	public String getWorkid() {
		return this.WorkID;
	}

	/**
	 * 取得待办箱件的实例节点主键
	 * @param NodeID
	 */
	public void setNodeid(String NodeID) {
		this.NodeID = NodeID;
	}

	/**
	 * 取得待办箱件的实例节点主键
	 */
	public String getNodeid() {
		return this.NodeID;
	}

	/**
	 * 取得待办箱件的实例节点名称
	 * @param NodeName
	 */
	public void setNodename(String NodeName) {
		this.NodeName = NodeName;
	}

	/**
	 * 取得待办箱件的实例节点名称
	 */
	public String getNodename() {
		return this.NodeName;
	}

	/**
	 * 取得待办箱件的作者
	 * @param Author
	 */
	public void setAuthor(String Author) {
		this.Author = Author;
	}

	/**
	 * 取得待办箱件的作者
	 */
	public String getAuthor() {
		return this.Author;
	}

	/**
	 * 取得待办箱件的接收时间
	 * @param ReceiveTime
	 */
	public void setReceivetime(String ReceiveTime) {
		this.ReceiveTime = ReceiveTime;
	}

	/**
	 * 取得待办箱件的接收时间
	 */
	public String getReceivetime() {
		return this.ReceiveTime;
	}

	/**
	 * 取得待办箱件的开始时间
	 * @param StartTime
	 */
	public void setStarttime(String StartTime) {
		this.StartTime = StartTime;
	}


	/**
	 * 取得待办箱件的开始时间
	 */
	public String getStarttime() {
		return this.StartTime;
	}

	/**
	 * 取得待办箱件限定时间，即类型
	 * @param NodeLimitDate
	 */
	public void setNodelimitdate(int NodeLimitDate) {
		this.NodeLimitDate = NodeLimitDate;
	}

	/**
	 * 取得待办箱件限定时间，即类型
	 */
	public int getNodelimitdate() {
		return this.NodeLimitDate;
	}
	/**
	 * 获取节点时间类型
	 * @param NodeLimitType
	 */
	public void setNodelimittype(String NodeLimitType)
	{
		this.NodeLimitType=NodeLimitType;
	}
	
	/**
	 * 获取节点时间类型
	 */
	public String getNodelimittype()
	{
		return NodeLimitType;
	}
	
	/**
	 * 获取节点限期的时间
	 * @return String
	 */
	public String getNodelimittime()
	{
		return NodeLimitTime;
	}
	
	public void setNodelimittime(String nodeLimitTime)
	{
		NodeLimitTime=nodeLimitTime;
	}
	/**
	 * 获取流程的限定时间
	 * @return String
	 */
	public String getFlowlimittime()
	{
		return FlowLimitTime;
	}
	
	public void setFlowlimittime(String flowLimitTime)
	{
		FlowLimitTime=flowLimitTime;
	}

	/**
	 * 取得待办箱件预警时间，是指提前多少天提醒开始
	 * @param WaringDate
	 */
	public void setWaringdate(int WaringDate) {
		this.WaringDate = WaringDate;
	}
	/**
	 * 取得待办箱件预警时间，是指提前多少天提醒开始
	 */
	public int getWaringdate() {
		return this.WaringDate;
	}

	/**
	 * 取得待办箱件预警类型
	 * @param WaringType
	 */
	public void setWaringtype(String WaringType) {
		this.WaringType = WaringType;
	}

	/**
	 * 取得待办箱件预警类型
	 */
	public String getWaringtype() {
		return this.WaringType;
	}

	/**
	 * 取得流程的限定时间，待后考虑启用
	 * @param FlowLimitDate
	 */
	public void setFlowlimitdate(int FlowLimitDate) {
		this.FlowLimitDate = FlowLimitDate;
	}

	/**
	 * 取得流程的限定时间，待后考虑启用
	 */
	public int getFlowlimitdate() {
		return this.FlowLimitDate;
	}
	/**
	 * 获取流程时间类型
	 * @param FlowLimitType
	 */
	public void setFlowlimittype(String FlowLimitType)
	{
		this.FlowLimitType=FlowLimitType;
	}
	
	/**
	 * 获取流程时间类型
	 */
	public String getFlowlimittype()
	{
		return FlowLimitType;
	}

	/**
	 * 取得当前节点被越过的次数
	 * @param DoOverPass
	 */
	public void setDooverpass(int DoOverPass) {
		this.DoOverPass = DoOverPass;
	}

	/**
	 * 取得当前节点被越过的次数
	 */
	public int getDooverpass() {
		return this.DoOverPass;
	}

	/**
	 * 取得当前节点重退的消息件的次数
	 * @param ReMsgNum
	 */
	public void setRemsgnum(int ReMsgNum) {
		this.ReMsgNum = ReMsgNum;
	}

	/**
	 * 取得当前节点重退的消息件的次数
	 */
	public int getRemsgnum() {
		return this.ReMsgNum;
	}

	/**
	 * 取得当前节点重退办理待办箱件的次数
	 * @param ReDoneNum
	 */
	public void setRedonenum(int ReDoneNum) {
		this.ReDoneNum = ReDoneNum;
	}

	/**
	 * 取得重退办理待办箱件的次数
	 */
	public int getRedonenum() {
		return this.ReDoneNum;
	}

	/**
	 * 取得待办箱件的状态值，目前未用。
	 * @param Status
	 */
	public void setStatus(int Status) {
		this.Status = Status;
	}

	/**
	 * 取得待办箱件的状态值
	 */
	public int getStatus() {
		return this.Status;
	}

	/**
	 * 取得流程的流程状态，正常，归档，中止等
	 * @param FlowStatus
	 */
	public void setFlowstatus(int FlowStatus) {
		this.FlowStatus = FlowStatus;
	}

	/**
	 * 取得流程的流程状态
	 */
	public int getFlowstatus() {
		return this.FlowStatus;
	}

	/**
	 * 取得该待办箱件的类型，0，未处理，1，已处理
	 * @param dotype
	 */
	public void setDotype(int dotype) {
		this.dotype = dotype;
	}
	/**
	 * @meta get
	 * @meta title 返回待办件类型，0未处理，1已处理
	 */
	public int getDotype() {
		return this.dotype;
	}
	
	/**
	 * 获取子流程的触发时，此流程具有的实例ID;
	 * @return
	 */
	public String getTrackid()
	{
		return Trackid;
	}
	
	/**
	 * 设置子流程触发时的主实例值; 
	 * @param trackid
	 */
	public void setTrackid(String trackid)
	{
		Trackid=trackid;
	}


}
