/*
 * Loads a workflow definition or running work instance as a dom4j tree, lets callers read and edit
 * it in place, and writes it back. getFlow, getWork or CreateFlow must run first: they fill the
 * shared XML and MapXML fields that every accessor, node and form method works on. getFlow and
 * getWork also record the editing user and time in TypeDeclarations. saveFlow and saveFlowNewVer
 * work out the record id and version number, store the serialized tree, then replace the flow's
 * manager authorization rows. saveWork writes the instance XML and then a manual-edit history
 * entry.
 */
package com.evtetec.workflow.flowengine.definition;

import com.evtetec.db.Access;
import org.dom4j.Element;
import com.evtetec.workflow.flowengine.fun.XMLFlowPub;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.pub.XMLParse;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLFlowDef
{
	private String username;
	private String userid;
	/**
	 * Root of the tree loaded last by getFlow, getWork or CreateFlow; every later read or edit
	 * goes through it.
	 */
	private Element XML;
	/**
	 * The MapXML child of the root, handed to each XMLNode and updated with the NodeNum counter.
	 */
	private Element MapXML;
	/**
	 * Set only by getFlow and read by getManager; saveFlowToDB reads the flow id from the tree
	 * instead.
	 */
	private String flowid;
	/**
	 * Set by getWork and used by saveWork and unLockWork.
	 */
	private String workid;
	private String identifier;
	/**
	 * Highest node number issued so far, the larger of the non-start node count and NodeNum; 0
	 * makes getNewNode rescan first.
	 */
	private int maxNum=0;	//当前最大节点编号
	/**
	 * Set once a type-0 node is seen or created, so getNewNode refuses a second Start node;
	 * nothing here resets it to false.
	 */
	private boolean isStart=false;
	static final String SQLDelFlowAuth="delete from TW_HORIZON_Flow_Auth where data_id=?";  //删除权限表
	static final String SQLAddFlowAuth="INSERT INTO TW_HORIZON_Flow_Auth (ID,DATA_ID,OBJECT_ID,OBJECT_TYPE) VALUES(?,?,?,?)";
	static final String SQLB="select id from TW_HORIZON_Flow_Def where flowid=?";   //检查流程ID是否已存在
	
	/**
	 * Returns only the highest version of each flowid; the left join keeps flows with no
	 * authorization rows, which getFlowList admits through "object_id is null".
	 */
	static final String SQL8="select distinct a.flowid,a.flowname,a.version,a.type,a.typename from TW_HORIZON_Flow_Def a left join TW_HORIZON_Flow_Auth b on a.flowid=b.data_id where a.version=(select max(version) from TW_HORIZON_Flow_Def where flowid=a.flowid) ";
	
	public XMLFlowDef(String username,String userid){
		this.username=username;
		this.userid=userid;
	}

	/**
	 * @param   flowid
	 * @param   version   如果 version=null ，调缺省（当前）版本
	 * @return  XML  流程定义的根节点
	 */
	public Element getFlow(String flowid,String version,String identifier){
		// A null version loads the current definition, otherwise the exact version; a null flowid
		// returns null before any field changes.
		String xml="";
		if (flowid==null || version==null){
			if (flowid==null) {return null;}
			//得到当前流程
			XMLDBFlow xFlow=XMLFlow.getFlow(flowid,identifier);
			if (xFlow!=null){xml=xFlow.getXml();}
		}else{
			XMLDBFlow xFlow=XMLFlow.getFlowByVer(flowid,version,identifier);
			if (xFlow!=null){xml=xFlow.getXml();}
		}
		XML=XMLParseUtil.getElementXML(xml);
		if (XML!=null){
			// These stamps live only in the in-memory tree until a save method writes it.
			XMLParseUtil.setText(XML,"TypeDeclarations/Update",username);
			XMLParseUtil.setText(XML,"TypeDeclarations/UpdateID",userid);
			XMLParseUtil.setText(XML,"TypeDeclarations/Modified",StaticFun.getNowTime());
			MapXML=XMLParseUtil.getElement(XML,"MapXML");
		}
		// flowid and identifier are kept even when no definition was parsed.
		this.flowid=flowid;
		this.identifier=identifier;
		return XML;
	}
	
	public Element getWork(String workid,String identifier){
		// An instance locked by a service is not opened; null is returned and the fields keep
		// their previous values.
		if (XMLWork.checkLockedByService(workid)==true){
			System.out.println("前台打开处理中...workid="+workid);
			return null;
		}
		XMLDBWork xWork=XMLFlow.getWork(workid,identifier);
		String xml="";
		if (xWork!=null){
			xml=xWork.getXml();
			XML=XMLParseUtil.getElementXML(xml);
			if (XML!=null){
				XMLParseUtil.setText(XML,"TypeDeclarations/Update",username);
				XMLParseUtil.setText(XML,"TypeDeclarations/UpdateID",userid);
				XMLParseUtil.setText(XML,"TypeDeclarations/Modified",StaticFun.getNowTime());
				MapXML=XMLParseUtil.getElement(XML,"MapXML");
			}
			// These fields are only updated when the instance exists, so a miss leaves the
			// previous tree loaded.
			this.workid=workid;
			this.identifier=identifier;
			return XML;
		}		
		return null;
	}
	
	/**
	 * 保存当前的流程实例
	 */
	public boolean saveWork(){
		if (XML==null) return false;
		String flowid=XMLParse.getTextTrim(XML,("TypeDeclarations/FlowID"));
		// Re-reads the instance row without its XML to get the xml id plus the current node and
		// title for the history entry.
		XMLDBWork xWork=XMLFlow.getWorkNoXML(workid,identifier);
		if (xWork==null){return false;}
		LinkedHashMap saveMap=new LinkedHashMap();
		//操作记录
		XMLDBHistory newHistory=new XMLDBHistory();
		String memo="手动修改";
		newHistory.setId(Access.getUUID());
		newHistory.setAction(memo);
		newHistory.setActiontime(StaticFun.getNowTime());
		newHistory.setComments(memo);
		newHistory.setFlowid(flowid);
		newHistory.setFlowname(XMLParse.getTextTrim(XML,"TypeDeclarations/FlowName"));
		newHistory.setMemo(memo);
		newHistory.setNodeid(xWork.getNodeid());
		newHistory.setNodename(xWork.getNodename());
		newHistory.setTitle(xWork.getTitle());
		newHistory.setUserid(userid);
		newHistory.setUsername(username);
		newHistory.setWorkid(workid);
		// Hands saveMap and the log table name to the history record, so its statement joins the
		// batch run at the end.
		newHistory.getSQL(saveMap,"TW_HORIZON_Instance_Log",identifier);
		
		//主表部分
		StringBuffer sb=new StringBuffer();
		// The declaration is prepended because Element.asXML returns the element alone.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(XML.asXML());
		// The CLOB is written and verified before the batch runs, so a failed or unverified write
		// leaves no history entry.
		if (StaticFun.getXMLAccess().saveClob("TW_HORIZON_Instance_XML", "XML", xWork.getXmlid(), sb.toString(),identifier)==true){
			StaticFun.println(xWork.getXmlid()+":XML数据更新....成功!");	
			//检查数据是否真的写入XML表
			if (XMLFlow.checkXMLData(xWork.getXmlid(),identifier)==false){
				StaticFun.println(xWork.getXmlid()+":XML数据没有真正写入数据库中");
				return false;
			}else{
				StaticFun.println(xWork.getXmlid()+":XML数据已经真实写入数据库中");
			}
		}else{
			return false;
		}
		if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap,identifier)){	
			return true;
		}
		return false;
	}
	
	//释放editing字段
	public void unLockWork(){
		// Uses workid from the last getWork to release the lock that getWork checks.
		XMLWork.unLockByService(workid);
	}
	
	/**
	 * 新建流程，根据模版直接生成XML根节点，但必须填写并保存后才能生效
	 * @return
	 */
	public Element CreateFlow(){
		// The new tree is only in memory; flowid and identifier are not set here, so
		// saveFlow(String) is the overload that supplies an identifier.
		XML=XMLParseUtil.getElementXML(XMLTemplate.getInstance().getNewFlowXML());
		if (XML==null){return null;}
		XMLParseUtil.setText(XML,"Created",StaticFun.getNowTime());
		XMLParseUtil.setText(XML,"Vendor",userid);
		MapXML=XMLParseUtil.getElement(XML,"MapXML");
		return XML;
	}
	
	
	public boolean ckFlowIDRepeat(String flowid,String identifier){
		ArrayList lst=new ArrayList(1);	
		lst.add(flowid);
		// True when any row of any version already uses this flowid.
		int count=StaticFun.getXMLAccess().getRsCount(SQLB,lst,identifier);
		if (count>0){
			return true;
		}
		return false;
	}
	
	/**
	 * @return 	保存是否成功
	 */
	public boolean saveFlow(){
		// Flag "1" overwrites the stored version when the id and version match it; otherwise
		// saveFlowToDB still creates a new version.
		return saveFlowToDB("1",identifier);
	}
	public boolean saveFlow(String identifier){
		return saveFlowToDB("1",identifier);
	}
	
	//增加新版本
	public boolean saveFlowNewVer(){
		// Flag "2" always creates a new id and version.
		return saveFlowToDB("2",identifier);
	}
	public boolean saveFlowNewVer(String identifier){
		return saveFlowToDB("2",identifier);
	}
	
	/**
	 * @return 	保存失败返回false
	 */
	//saveFlag=1覆盖当前版本，saveFlag=2增加新版本
	private boolean saveFlowToDB(String saveFlag,String identifier){
		if (XML==null) return false;
		String unid=XMLParseUtil.getAttribute(XML,"id");
		String flowid=XMLParseUtil.getTextTrim(XML,"TypeDeclarations/FlowID");
		// A Version text that isn't an integer throws NumberFormatException here.
		int nowver=Integer.parseInt(XMLParseUtil.getTextTrim(XML,"TypeDeclarations/Version"));
		int maxver=0;
		if (flowid.length()==0){
			return false;
		}
		//取得库中最大版本号
		XMLDBFlow xFlow=XMLFlow.getFlow(flowid,identifier);
		boolean isNew=false;
		if (xFlow==null){
			xFlow=new XMLDBFlow();
			xFlow.setId(unid);
			xFlow.setVersion(0);
			xFlow.setFlowid(flowid);
			isNew=true;
		}
		
		// An empty id attribute means the tree was never saved: a new id is taken and the version
		// becomes the next one, e.g. stored 3 gives 4, no record gives 1.
		if (unid.length()==0){
			//自动生成Id
			unid=StaticFun.getXMLAccess().getUNID();
			nowver=xFlow.getVersion();
			if (nowver==0){nowver=1;}
			else nowver++;
		}else{
			maxver=xFlow.getVersion();
			if (saveFlag.equals("2")){
				//增加新版本号
				unid=StaticFun.getXMLAccess().getUNID();
				nowver=maxver+1;
			}else{
				//判断传过来的版本号是否为最大版本
				if (maxver==nowver){
					//版本号相同但ID不同时生成新版本
					if (xFlow.getId().equals(unid)==false){
						unid=StaticFun.getXMLAccess().getUNID();
						nowver=maxver+1;
					}
				}else{
					//新版本号
					unid=StaticFun.getXMLAccess().getUNID();
					nowver=maxver+1;
				}			
			}
		}		

		//需要保存的数据
		xFlow.setId(unid);
		// For a flow with no stored record the id is cleared to null before it is copied into the
		// root's id attribute.
		if (isNew==true){xFlow.setId(null);}		
		xFlow.setVersion(nowver);
		xFlow.setFlowname(XMLParseUtil.getTextTrim(XML,"TypeDeclarations/FlowName"));
		xFlow.setType(XMLParseUtil.getAttribute(XML,"TypeDeclarations/Type","ID"));
		xFlow.setTypename(XMLParseUtil.getTextTrim(XML,"TypeDeclarations/Type"));
		// The XML is filled in later, after the id and version have been written into the tree, so
		// the stored copy carries both.
		xFlow.setXml("");
		XMLParseUtil.setAttribute(XML,"id",xFlow.getId());
		XMLParseUtil.setText(XML,"TypeDeclarations/Version",nowver+"");
		
		LinkedHashMap saveMap=new LinkedHashMap();
		//保存权限表
		ArrayList authlist=new ArrayList();
		// Manager roles are pipe-separated; each becomes an authorization row keyed by flowid, so
		// the rows cover every version of the flow.
		String tmpMagr=XMLParseUtil.getText(XML,"TypeDeclarations/Participants/Manager/Role");
		setListForInsert(authlist,tmpMagr,flowid);

		//删除权限表
		ArrayList dellist=new ArrayList(1);
		dellist.add(flowid);
		// LinkedHashMap keeps insertion order, so the batch holds the delete ahead of the inserts.
		saveMap.put(SQLDelFlowAuth,dellist);
		if (authlist.size()>0){
			saveMap.put(SQLAddFlowAuth,authlist);
		}
		//主表部分
		StringBuffer sb=new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(XML.asXML());
		xFlow.setXml(sb.toString());
		
		// The authorization batch runs only when saving the definition returns its flowid; if the
		// batch then fails, false is returned although the definition is already written.
		String result=XMLFlow.saveFlow(xFlow,identifier);
		if (result.equals(xFlow.getFlowid())){	
			if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap,identifier)==true){return true;}							
		}
		return false;
	}
	
	private void setListForInsert(ArrayList authlist,String tmpMagr,String flowid){
		// Example: "R1|R2||R3" gives three rows of [new UNID, flowid, role, "R"]; blank segments
		// are skipped and roles are stored untrimmed.
		if (tmpMagr.trim().length()==0) return; 
		String magr[]=tmpMagr.split("\\|");
		int n=magr.length;
		for (int i=0;i<n;i++){
			if (magr[i].trim().length()==0) continue;
			ArrayList tmpList=new ArrayList(4);
			tmpList.add(StaticFun.getXMLAccess().getUNID());
			tmpList.add(flowid);
			tmpList.add(magr[i]);
			tmpList.add("R");	//授权
			authlist.add(tmpList);
		}
	}
	
	
	/**
	 * 得到流程列表
	 * @param userids 权限用户ID,可以多个 1,2,3  （包括自己ID、所在部门用户ID、所在组用户ID、所有下属用户ID、所在职位用户ID）
	 * @return List列表
	 */
	public List getFlowList(String userids,String identifier){
		ArrayList lst=new ArrayList();
		StringBuilder sb=new StringBuilder();
		sb.append(SQL8);
		// A null or empty userids skips the filter, so the latest version of every flow is
		// returned.
		if (userids!=null && userids.length()!=0){
			String inClause=this.getPara(userids,lst);
			// Example: "u1,u2" appends " and (b.object_id in (?,?) or b.object_id is null)" with
			// lst holding u1 and u2.
			sb.append(" and (b.object_id ").append(inClause).append(" or b.object_id is null)");
		}
		return (ArrayList)StaticFun.getXMLAccess().getMultiList(sb.toString(),lst,identifier);
	}
	
	private String getPara(String ids,List lst){
		String tmpArr[]=ids.split(",");
		return getPara(tmpArr,lst);
	}
	private String getPara(String idArr[],List lst){
		StringBuffer sb=new StringBuffer();
		int n=idArr.length;
		for (int i=0;i<n;i++){
			// Blank ids add neither a placeholder nor a parameter; at least one non-blank id is
			// required by the deleteCharAt below.
			if (idArr[i].trim().length()==0){continue;} 
			lst.add(idArr[i]);
			sb.append(",?");
		}
		// Drops the leading comma: one id leaves "?", giving " = ?"; two leave "?,?", giving " in
		// (?,?)".
		sb.deleteCharAt(0);
		if (sb.length()>1){
			sb.insert(0," in (").append(")");
		}else{
			sb.insert(0," = ");
		}
		return sb.toString();
	}

	public void setFlowid(String flowid) {
		XMLParseUtil.setText(XML,"TypeDeclarations/FlowID",flowid);
	}

	public String getFlowid() {
		return XMLParseUtil.getTextTrim(XML,"TypeDeclarations/FlowID");
	}

	public void setFlowname(String flowname) {
		XMLParseUtil.setText(XML,"TypeDeclarations/FlowName",flowname);
	}

	public String getFlowname() {
		return XMLParseUtil.getTextTrim(XML,"TypeDeclarations/FlowName");
	}
	
	public int getVersion(){
		// Throws NumberFormatException if the Version text is not an integer.
		return Integer.parseInt(XMLParseUtil.getTextTrim(XML,"TypeDeclarations/Version"));
	}

	public void setFlowType(String type1,String type2) {
		XMLParseUtil.setText(XML,"TypeDeclarations/Type",type1);
		XMLParseUtil.setAttribute(XML,"TypeDeclarations/Type","ID",type2);
	}

	public String getFlowType() {
		String id=XMLParseUtil.getAttribute(XML,"TypeDeclarations/Type","ID");
		String name=XMLParseUtil.getText(XML,"TypeDeclarations/Type");
		// Returns the type ID and name joined as "id~name".
		return id+"~"+name;
	}

	public void setMemo(String memo){
		XMLParseUtil.setText(XML,"TypeDeclarations/Memo",memo);
	}
	
	public String getMemo(){
		return XMLParseUtil.getText(XML,"TypeDeclarations/Memo");
	}
	
	//是否当前版本
	public boolean getActive(){
		// Only an ActiveFlag of 1 counts as the current version.
		int activeFlag=Integer.parseInt(XMLParseUtil.getAttribute(XML,"ActiveFlag"));
		if (activeFlag==1){return true;}
		return false;
	}
	
	//是否当前版本
	public void setActive(boolean active){
		XMLParseUtil.setAttribute(XML,"ActiveFlag",active?"1":"0");
	}
	
	//流程日志
	public String getActivitySet(){
		String tmpPara=XMLParseUtil.getAttribute(XML,"TypeDeclarations/ActivitySet","Flag");
		return tmpPara;
	}
	
	public void setActivitySet(String flag){
		XMLParseUtil.setAttribute(XML,"TypeDeclarations/ActivitySet","Flag",flag);
	}
	
	//timeout days
	public void setLimitSet(int days,int type){
		Element tmp=XMLParseUtil.getElement(XML,"TypeDeclarations/LimitSet");
		// A value below 0 leaves that attribute unchanged, so callers can update days and day type
		// separately.
		if (days>-1){
			XMLParseUtil.setAttribute(tmp,"Days",days+"");
		}
		if (type>-1){
			XMLParseUtil.setAttribute(tmp,"DayType",type+"");
		}
	}
	//表单
	public List getAllFlowForms(){
		List<Element> formXMLs=XMLParseUtil.getElementList(XML,"TypeDeclarations/Forms");
		List result=new ArrayList();
		// Each wrapper holds the live element, so edits through it change this tree.
		for(Element formXML:formXMLs){
			XMLFlowForm tmpForm=new XMLFlowForm();
			tmpForm.setXML(formXML);
			result.add(tmpForm);
		}
		return result;
		
	}
	//表单，formid=null，添加表单
	public XMLFlowForm getFlowForm(String formid){
		Element formXML=XMLParseUtil.getElement(XML,"TypeDeclarations/Forms");
		Element newXML=null;
		// A null or empty formid adds a Form with a fresh UNID; an id with no matching Form adds
		// one with that id.
		if (formid==null || formid.length()==0){
			formid=StaticFun.getXMLAccess().getUNID();
		}else{
			newXML=XMLParseUtil.getElement(formXML,"Form","ID",formid);
		}
		if (newXML==null){
			newXML=XMLParseUtil.getElementXML("<Form/>");
			XMLParseUtil.setAttribute(newXML,"ID",formid);
			XMLParseUtil.addElement(formXML,newXML);
		}
		XMLFlowForm form=new XMLFlowForm();
		form.setXML(newXML);
		return form;		
	}
	//表单删除
	public boolean delFlowForm(String formid){
		Element formXML=XMLParseUtil.getElement(XML,"TypeDeclarations/Forms/Form","ID",formid);
		// A form that is not present counts as deleted.
		if (formXML==null) return true;
		return XMLParseUtil.remove(formXML);
	}
	//流程变量
	public String getAllPara(){
		String para=XMLParseUtil.getTextTrim(XML,"TypeDeclarations/Paras");
		return para;
	}
	public void setAllPara(String para){
		XMLParseUtil.setText(XML,"TypeDeclarations/Paras",para);
	}
	//临时变量
	public String getAllVar(){
		return XMLParseUtil.getTextTrim(XML,"TypeDeclarations/Vars");
	}
	public void setAllVar(String var){
		XMLParseUtil.setText(XML,"TypeDeclarations/Vars",var);
	}
	//流程管理员()
	public String getManager(){
		// Reads through XMLFlowPub using the flowid and identifier from getFlow, not the tree that
		// setManager writes.
		return XMLFlowPub.getFlowManager(flowid,identifier);
	}
	public void setManager(String role){
		XMLParseUtil.setText(XML,"TypeDeclarations/Participants/Manager/Role",role);		
	}
	public boolean getManagerStart(){
		// Only a Startup value of 1 gives true.
		int startup=Integer.parseInt(XMLParseUtil.getAttribute("1",XML,"TypeDeclarations/Participants/Manager","Startup"));
		if(startup==1) return true;
		else return false;
	}
	public void setManagerStart(boolean flag){
		XMLParseUtil.setAttribute(XML,"TypeDeclarations/Participants/Manager","Startup",flag?"1":"0");
	}
	
	//流程阅读
	public List getReader(){
		Element tmp=XMLParseUtil.getElement(XML,"TypeDeclarations/Participants/Reader");
		String person=XMLParseUtil.getTextTrim(tmp,"Person");
		String dept=XMLParseUtil.getTextTrim(tmp,"Dept");
		String group=XMLParseUtil.getTextTrim(tmp,"Group");
		String role=XMLParseUtil.getTextTrim(tmp,"Role");
		// Order is person, dept, group, role; setReader reads the same positions and needs at
		// least four entries.
		List result=new ArrayList(4);
		result.add(person);
		result.add(dept);
		result.add(group);
		result.add(role);
		return result;
	}
	public void setReader(List<String> para){
		Element tmp=XMLParseUtil.getElement(XML,"TypeDeclarations/Participants/Reader");
		XMLParseUtil.setText(tmp,"Person",para.get(0));
		XMLParseUtil.setText(tmp,"Dept",para.get(1));
		XMLParseUtil.setText(tmp,"Group",para.get(2));
		XMLParseUtil.setText(tmp,"Role",para.get(3));
	}
	public String getReaderMsg(){
		return XMLParseUtil.getAttribute(XML,"TypeDeclarations/Participants/Reader","MsgFlag");		
	}
	public void setReaderMsg(String flag){
		XMLParseUtil.setAttribute(XML,"TypeDeclarations/Participants/Reader","MsgFlag",flag);
	}
	
	public List<XMLNode> getAllNodes(){
		List<Element> nodesXML=XMLParseUtil.getElementList(XML,"WorkflowProcesses");
		List nodes=new ArrayList();
		// Rescans from zero: type-0 nodes set isStart, every other node raises the count.
		maxNum=0;
		for(Element nodeXML:nodesXML){
			XMLNode node=new XMLNode();
			int type=Integer.parseInt(XMLParseUtil.getAttribute(nodeXML,"Type"));
			node.setXML(nodeXML);
			node.setMapXML(MapXML);
			node.setAllXML(XML);
			if (type==0){
				isStart=true;
			}else{
				maxNum++;
			}

			nodes.add(node);
		}
		// NodeNum keeps the highest number issued, so after deletions it can exceed the count;
		// e.g. three nodes with NodeNum 7 give maxNum 7 and the next id Node8.
		int nodeNum=Integer.parseInt(XMLParseUtil.getAttribute("0",MapXML,"NodeNum"));
		if (nodeNum>maxNum){maxNum=nodeNum;}
		return nodes;
	}
	
	public XMLNode getNodeById(String nodeid){
		// Wraps the live element together with MapXML and the whole tree.
		Element nodeXML=XMLParseUtil.getElement(XML,"WorkflowProcesses/WorkflowProcess","ID",nodeid);
		if (nodeXML==null) return null;
		XMLNode node=new XMLNode();
		node.setXML(nodeXML);
		node.setMapXML(MapXML);
		node.setAllXML(XML);
		return node;
	}
	
	/*
	 * 返回新节点
	 * type 节点类型 0开始节点、10结束节点、11判断节点、12合并节点、其他为普通节点
	 */
	public XMLNode getNewNode(String name,int type){
		XMLNode node=new XMLNode();
		String id="";
		if (type==0){
			// Only one Start node is allowed; a second request returns null.
			if (isStart) return null;
			isStart=true;
			id="Start";
		}else{
			if (maxNum==0){this.getAllNodes();}
			// The counter is shared by every node type: with maxNum 7, type 11 becomes
			// "Condition8" and NodeNum is set to 8.
			id=(type==12?"Cluster":(type==11?"Condition":(type==10?"End":"Node")))+(++maxNum);
			XMLParseUtil.setAttribute(MapXML,"NodeNum",maxNum+"");
		}
		// The new element is appended under WorkflowProcesses; unlike getNodeById, the whole tree
		// is not passed to the node here.
		Element nodeXML=XMLParseUtil.getElementXML(XMLTemplate.getInstance().getNewNodeXML());		
		XMLParseUtil.setAttribute(nodeXML,"ID",id);
		XMLParseUtil.setAttribute(nodeXML,"Type",type+"");
		XMLParseUtil.setAttribute(nodeXML,"Name",name);
		node.setXML(nodeXML);
		node.setMapXML(MapXML);
		Element parentXML=XMLParseUtil.getElement(XML,"WorkflowProcesses");
		XMLParseUtil.addElement(parentXML,nodeXML);
		return node;
	}

	public boolean deleteNodeById(String nodeid){
		// Removes the node's map entry and then its process element; a missing process element
		// counts as success.
		Element nXML=XMLParseUtil.getElement(MapXML,"node","ID",nodeid);
		if (nXML!=null){
			XMLParseUtil.removeNode(MapXML,nXML);
		}
		Element nodeXML=XMLParseUtil.getElement(XML,"WorkflowProcesses/WorkflowProcess","ID",nodeid);
		if (nodeXML==null) return true;
		return XMLParseUtil.remove(nodeXML);
	}
	
	public Element getMapXML(){
		// Returns the live element, so changes through it land in the tree.
		return MapXML;
	}
	

		
}
