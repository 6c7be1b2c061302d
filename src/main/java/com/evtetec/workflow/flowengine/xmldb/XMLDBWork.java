package com.evtetec.workflow.flowengine.xmldb;

import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @meta entity wrap
 * @meta title 流程实例,即流程启动时一条记录
 */
public class XMLDBWork extends XMLDBAuthor
{

	private static final long serialVersionUID = 1L;
	/**
	 * @meta title 父流程主键
	 */
	private String ParentWorkID;
	/**
	 * @meta title 流程主键
	 */
	private String FlowID;
	/**
	 * @meta title 流程名称
	 */
	private String FlowName;
	/**
	 * @meta title 创建人
	 */
	private String Creator;
	/**
	 * @meta title 创建时间
	 */
	private String Created;
	/**
	 * @meta title 监控人清单
	 */
	private String Manager; // 得到监控人信息
	/**
	 * @meta title 办结信息
	 */
	private String DoneAuthor;
	private String Reader; // 当前的办理者
	/**
	 * @meta title 流程启动时间
	 */
	private String StartTime;
	/**
	 * @meta hide
	 */
	private String YZReader; // 应阅人员，这是在流程规则中制定的
	/**
	 * @meta hide
	 */
	private String YZDone; // 应办人员，这是在监控过程中制定的

	/**
	 * @meta hide
	 */
	private String XMLID; // 保存到附件或blob字段，为了提高执行的效率；
	private String title = ""; // 暂存待办箱的流程标题
	/**
	 * @meta hide
	 */
	private String XML; // 流程的流程规则数据，
	/**
	 * @meta hide
	 */
	private String MAPXML; // 流程节点的地图XML文件
	/**
	 * @meta title flowver
	 */
	private int flowver;

	/**
	 * 获取该实体类对应的SQL语句，封装到pLinkedHashMap变量中 之后，统一由父类连接数据库并提交
	 * 
	 * @param pLinkedHashMap
	 */
	@Override
	public void getUpdateSQLForHandover(LinkedHashMap pLinkedHashMap) {
		getSQL(pLinkedHashMap, "TW_HORIZON_Instance");

		setWorkid(getId());
		setId(StaticFun.getXMLAccess().getUNID());
		getSQL(pLinkedHashMap, "TW_HORIZON_Instance_Version");
	}

	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI) {
		getSQL(pLinkedHashMap, pDBURI, null);
	}

	public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI,
			String pDBName) {
		StringBuffer sbsql = new StringBuffer();
		ArrayList dlst = new ArrayList();

		// 加入删除语句，第二个参数为null
		String WorkID = this.getWorkid();
		// 排除子流程的权限表信息
		if (WorkID == null || WorkID.length() == 0) {
			pLinkedHashMap.put("delete from " + pDBURI + " where id='"
					+ this.getId() + "'", null);
		}
		sbsql.append("INSERT INTO ").append(pDBURI).append(" (ID, ");
		sbsql
				.append("WorkID,ParentWorkID,FlowID,FlowName,Version,Creator,Created,Manager,Done,");
		sbsql
				.append("Reader,StartTime,XMLID,Title,YZReader,YZDone,Flowver)");
		sbsql.append(" values('").append(this.getId()).append(
				"',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		dlst.add(WorkID);
		dlst.add(ParentWorkID);
		dlst.add(FlowID);
		dlst.add(FlowName);
		dlst.add(this.getVersion());
		dlst.add(Creator);
		dlst.add(Created);
		dlst.add(Manager);
		dlst.add(DoneAuthor);
		dlst.add(Reader);
		dlst.add(StartTime);
		dlst.add(XMLID);
		dlst.add(title);
		dlst.add(YZReader);
		dlst.add(YZDone);
		dlst.add(this.getFlowver());

		// 将该条SQL放入到列表中。
		pLinkedHashMap.put(sbsql.toString(), dlst);
	}

	// 插入对应的相关的作者权限信息
	public void getAuthorSQL(LinkedHashMap pLinkedHashMap, String pDBURI1,
			String pDBURI2, String pDBName) {
		super.getSQL(pLinkedHashMap, pDBURI1, pDBURI2, pDBName);
	}

	/**
	 * 保存流程实例的完整标题，如 共通－－出差单--张三
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @meta get
	 * @meta title 获取对应实例的标题，如 共通－－出差单－－李四；
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @meta get
	 * @meta title 得到流程实例的设计规则版本号，用于用其规则版本规则初始化流程实例
	 */
	public int getFlowver() {
		return flowver;
	}

	/**
	 * @set
	 */
	public void setFlowver(int flowver) {
		this.flowver = flowver;
	}

	/**
	 * @meta get
	 * @meta title 获取所属父流程的主键；
	 */
	public String getParentworkid() {
		return this.ParentWorkID;
	}

	/**
	 * @meta set
	 * @meta title 设置父流程的主键：暂时对于独立流程置空处理空值";zeroString"
	 */
	public void setParentworkid(String ParentWorkID) {
		this.ParentWorkID = ParentWorkID;
	}

	/**
	 * @meta get
	 * @meta title 得到流程的实例的模版主键信息：对应实例表的FlowID字段；
	 */

	public String getFlowid() {
		return this.FlowID;
	}

	/**
	 * @meta set
	 * @meta title 设置对应实例的流程模版主键；
	 */
	public void setFlowid(String FlowID) {
		this.FlowID = FlowID;
	}

	/**
	 * @meta get
	 * @meta title 得到流程的实例的模版名称信息：对应实例表的FlowName字段；
	 */
	public String getFlowname() {
		return this.FlowName;
	}

	/**
	 * @meta set
	 * @meta title 设置对应实例的流程模版名称；
	 */
	public void setFlowname(String FlowName) {
		this.FlowName = FlowName;
	}

	/**
	 * @meta get
	 * @meta title 返回对应实例的XMLID，目前XMLID对应的是附件或大数据的主键；
	 */
	public String getXmlid() {
		return this.XMLID;
	}

	/**
	 * @meta set
	 * @meta title 暂时无用
	 */
	public void setXmlid(String XMLID) {
		this.XMLID = XMLID;
	}

	/**
	 * @meta 得到流程实例的规则XML
	 */
	public String getXml() {
		return this.XML;
	}

	public void setXml(String XML) {
		this.XML = XML;
	}

	public String getMapxml() {
		return this.MAPXML;
	}

	public void setMapxml(String MAPXML) {
		this.MAPXML = MAPXML;
	}

	/**
	 * @meta get
	 * @meta title 获取对应实例对应的创建时间；
	 */
	public String getCreated() {
		return this.Created;
	}

	/**
	 * @meta set
	 * @meta title 设置对应实例的创建时间；
	 */
	public void setCreated(String Created) {
		this.Created = Created;
	}

	/**
	 * @meta get
	 * @meta title 得到当前实例的创建者信息；
	 */
	public String getCreator() {
		return this.Creator;
	}

	/**
	 * @meta set
	 * @meta title 设置当前实例的创建者标识
	 */
	public void setCreator(String Creator) {
		this.Creator = Creator;
	}

	/**
	 * @meta get
	 * @meta title 得到流程的实例的启动时间，对应REAL_START_DATE；
	 */
	public String getStarttime() {
		return this.StartTime;
	}

	/**
	 * @meta set
	 * @meta title 设置流程实例的启动时间信息；
	 */
	public void setStarttime(String StartTime) {
		this.StartTime = StartTime;
	}

	/**
	 * @meta get
	 * @meta title 得到实例的流程监控人信息，采用内部标识用#;
	 */

	public String getManagerInner() {
		return getUserSubSplit(this.Manager);
	}
	
	/**
	 * @meta get
	 */
	public String getManager() {
		return this.Manager;
	}

	/**
	 * @meta set
	 */
	public void setManager(String Manager) {
		this.Manager = getUserAddSplit(Manager);
	}

	/**
	 * @meta get
	 * @meta title 返回流程实例办结信息
	 */
	public String getDoneInner() {
		return getUserSubSplit(this.DoneAuthor);
	}
	
	/**
	 * @meta get 
	 */
	public String getDone() {
		return this.DoneAuthor;
	}

	/**
	 * @meta set
	 */
	public void setDone(String Done) {
		this.DoneAuthor = getUserAddSplit(Done);
	}

	/**
	 * @meta get
	 * @meta title 获取实例对应的办理人信息
	 */
	public String getReaderInner() {
		return getUserSubSplit(this.Reader);
	}
	
	/**
	 * @meta get
	 */
	public String getReader() {
		return this.Reader;
	}

	/**
	 * @meta set
	 */
	public void setReader(String Reader) {
		this.Reader = getUserAddSplit(Reader);
	}

	/**
	 * 保存规则定制的监控角色授权及流程节点定制时的角色授权。
	 * 
	 * @param YZReader
	 */
	public void setYzreader(String YZReader) {
		this.YZReader = getUserAddSplit(YZReader);
	}

	/**
	 * @meta get
	 * 保存规则定制及节点级别定义的监控角色授权
	 */
	public String getYzreader() {
		return YZReader == null ? "" : YZReader;
	}

	/**
	 * 保存应办人员内部标识数据，在打印模板时的@SenderList使用
	 * 
	 * @param YZDone
	 */
	public void setYzdone(String YZDone) {
		this.YZDone = getUserAddSplit(YZDone);
	}

	/**
	 * 基于应办规则时，得到实例的信息
	 * 
	 * @return
	 */
	public String getYzdone() {
		return YZDone == null ? "" : YZDone;
	}

	/**
	 * 给多用户列表添加分割符号，以便于后期转换并查询
	 * 
	 * @param User
	 * @return
	 */
	private String getUserAddSplit(String User) {
		return StaticFun.addCharInBoth(User);
	}

	/**
	 * 工作流引擎内部传递参数时，去掉分隔符，以便于取值作用域
	 * 
	 * @param User
	 * @return
	 */
	private String getUserSubSplit(String User) {
		return StaticFun.subCharFromBoth(User);
	}
}
