/*
 * Turns an XML request into calls on an XMLWork workflow instance. openwork and doAction both run
 * getPara first. getPara stores each top-level child's text in hashMap under its upper-cased name
 * and passes the Application node to getFormPara. getFormPara records form fields, opinion SQL
 * with parameter rows in saveMap, and a replacement DataXML. openwork then opens an instance from
 * values read back from hashMap. doAction gives hashMap, with saveMap inside, to a new XMLWork and
 * dispatches on ActionName and SubmitFlag. Both return 199 for unusable input and otherwise
 * XMLWork's code; getXMLWork exposes the instance afterwards.
 */
package com.evtetec.service.web;

import com.evtetec.db.Access;
import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLApi {
	private String workID;
	private String flowID;
	private String userid;
	private String username;
	private String deptname;
	private String trackID;
	private String userAuthType;
	private String ActionName;//操作动作名：转发、退回、提交、暂存
	private String submitflag;//提交的标记
	private Element InputXML;
	/**
	 * Holds request values keyed by upper-cased element name, plus form field values, FORMID, the
	 * per-form _ID and _TABLENAME entries, COMMENTS and, in doAction, saveMap itself.
	 */
	private LinkedHashMap hashMap=new LinkedHashMap();
	/**
	 * Maps SQL text to its list of parameter rows or to null. As a LinkedHashMap it keeps
	 * insertion order, which getSaveOpinionSQL rearranges so that deletes come before inserts.
	 */
	private LinkedHashMap saveMap=new LinkedHashMap();
	private XMLWork xWork;
	/**
	 * Set only when the Application node carries a DataXML child; doAction then swaps it into the
	 * instance XML.
	 */
	private Element DataXML;
	
	public XMLApi(String XML) {
		InputXML= XMLParseUtil.getElementXML(XML);
	}
	/*功能描述：打开实例
	 * 199 流程传入非法
	 * 其余返回值来自XMLWork.openWorkFlow*/
	public int openwork(){
		int init=getPara();//解析传入的参数到内存
		// getPara returns only 100 or 199, so this passes 199 straight back.
		if(init>100){
			return init;
		}
		xWork=new XMLWork(userid,username,deptname);
		String dbIdentifier=(String) StaticFun.getValueFromHashMap(hashMap, "dbIdentifier");
		// Each identifier is applied only when present and non-empty; otherwise its setter is not
		// called.
		if(dbIdentifier!=null&&dbIdentifier.length()!=0){
			xWork.setIdentifier(dbIdentifier);
		}
		String fIdentifier=StaticFun.getValueFromHashMap(hashMap, "flowIdentifier");
		String dIdentifier=StaticFun.getValueFromHashMap(hashMap, "dataIdentifier");
		if(fIdentifier!=null&&fIdentifier.length()!=0){
			xWork.setFlowIdentifier(fIdentifier);
		}
		if(dIdentifier!=null&&dIdentifier.length()!=0){
			xWork.setDataIdentifier(dIdentifier);
		}
		xWork.setUserAuthType(userAuthType);
		xWork.setOpenTrackID(trackID);
		init=xWork.openWorkFlow(workID, flowID,StaticFun.getValueFromHashMap(hashMap, "dataid"));
		return init;
	}
	
	/*返回100 流程正确传入，继续处理
	  返回199 流程传入非法 */
	private int getPara(){
		if(InputXML==null){
			// A bare XMLWork is created so that getXMLWork can still carry the error message back.
			xWork=new XMLWork();
			xWork.setBackMsg("传入参数不合法(XML格式无法正确转换)");
			return 199;
		}
		List<Element> allNodes = XMLParseUtil.getElementList(InputXML, "");
		for (Element nodes:allNodes ) {
			// Because names are upper-cased, a later element with the same name in any letter case
			// overwrites the earlier value.
			String name= nodes.getName().toUpperCase();
			if(nodes.getName().equalsIgnoreCase("Application")){
				getFormPara(nodes);
			}else{
				hashMap.put(name, XMLParseUtil.getText(nodes));
			}
		}
		workID=(String) StaticFun.getValueFromHashMap(hashMap, "WORKID");
		flowID=(String) StaticFun.getValueFromHashMap(hashMap, "FLOWID");
		userid=(String) StaticFun.getValueFromHashMap(hashMap, "USERID");
		username=(String) StaticFun.getValueFromHashMap(hashMap, "USERNAME");
		deptname=(String) StaticFun.getValueFromHashMap(hashMap, "deptname");
		ActionName=(String) StaticFun.getValueFromHashMap(hashMap, "ActionName");
		submitflag= (String) StaticFun.getValueFromHashMap(hashMap, "SubmitFlag");
		trackID= (String) StaticFun.getValueFromHashMap(hashMap, "TrackID");
		userAuthType=(String) StaticFun.getValueFromHashMap(hashMap, "userAuthType");
		return 100;
	}
	
	//解析Application节点：Form表单字段、AppSQL扩展SQL和DataXML
	private void getFormPara(Element form) {
		List<Element> FormXMLs= XMLParseUtil.getElementList(form, "");
		if(FormXMLs==null){
			return;
		}
		StringBuffer sb=new StringBuffer();
		for (Element FormXML:FormXMLs) {
			String name=FormXML.getName();
			if(name.equalsIgnoreCase("Form")){
				String formid=XMLParseUtil.getText(FormXML,"FormId");
				String tableName=XMLParseUtil.getText(FormXML,"TableName");
				String dataid=XMLParseUtil.getText(FormXML,"DataId");
				if(formid.length()!=0&&tableName.length()!=0){//表单标识和表名都不为空时才处理
					getFormInfoToMap(FormXML,dataid);
					sb.append(";").append(formid);
					hashMap.put(formid+"_ID", dataid);
					hashMap.put(formid+"_TABLENAME", tableName);
				}
			}else if(name.equalsIgnoreCase("AppSQL")){
				getAppSQL(FormXML);
			}else if(name.equalsIgnoreCase("DataXML")){
				// Re-parses the node's XML text into a new element for later insertion into the
				// instance XML.
				DataXML=XMLParseUtil.getElementXML(FormXML.asXML());
			}
		}
		// Forms A and B build ";A;B", and dropping the leading separator stores FORMID as "A;B".
		if(sb.length()>0){
			sb.deleteCharAt(0);
			hashMap.put("FORMID", sb.toString());
		}
		
	}
	//解析FieldItems，返回是否没有字段值变化
	private boolean getFormInfoToMap(Element FormXML,String dataid) {
		List<Element> FieldXMLs= XMLParseUtil.getElementList(FormXML, "FieldItems");
		if(FieldXMLs==null||FieldXMLs.size()==0){
			return true;
		}
		// The result stays true only when the fields hold opinions or are all skipped; any sign or
		// plain value field makes it false.
		boolean noFieldChange=true;
		for (Element FieldXML:FieldXMLs) {
			String fieldName=XMLParseUtil.getTextTrim(FieldXML,"Key");
			// Entries with an empty Key are skipped before Input is parsed, so they need no Input
			// value.
			if(fieldName.length()==0){
				continue;
			}
			String input=XMLParseUtil.getTextTrim(FieldXML,"Input");
			// A non-numeric Input throws NumberFormatException, which propagates out of getPara.
			int intputtype=Integer.parseInt(input);
			if(intputtype==10){//签批
				noFieldChange=false;
				getParaSign(FieldXML,fieldName);	
			}else if(intputtype==11||intputtype==12){//意见
				getParaOpinion(FieldXML,fieldName,dataid);
			}else{
				noFieldChange=false;
				String value=XMLParseUtil.getTextTrim(FieldXML,"Value");
				hashMap.put(fieldName, value);	
			}
		}
		return noFieldChange;
	}
	//扩展SQL
	private void getAppSQL(Element FormXML) {
		List<Element> SQLXMLs= XMLParseUtil.getElementList(FormXML, "");
		for (Element sq:SQLXMLs) {
			String sql=XMLParseUtil.getText(sq,"SQL");
			if(sql==null||sql.length()==0){
				continue;
			}
			List<Element> ParaXMLs= XMLParseUtil.getElementList(sq,"ParaList");
			if(ParaXMLs==null){
				// SQL without a ParaList is kept with a null row list. A repeated SQL text
				// replaces the earlier entry but keeps that entry's position.
				saveMap.put(sql, null);
				continue;
			}
			// Each ParaList element becomes one row of its children's trimmed texts; for example,
			// two ParaList nodes with children 1,x and 2,y give [[1,x],[2,y]].
			List para=new ArrayList();
			for(Element el:ParaXMLs){
				List<Element> pp= XMLParseUtil.getElementList(el, "");
				if(pp==null){
					continue;
				}
				List tmp=new ArrayList(pp.size());
				for(Element p:pp){
					tmp.add(XMLParseUtil.getTextTrim(p));
				}
				para.add(tmp);
			}
			if(para.size()>0){
				saveMap.put(sql, para);
			}else{
				saveMap.put(sql, null);
			}
		}
	}
	
	/*功能描述：执行操作动作
	 * 199 流程传入非法或不支持的操作
	 * 其余返回值来自XMLWork对应的操作*/
	public int doAction(){
		int init=getPara();//解析传入的参数到内存

		if(init>100){
			return init;
		}
		// saveMap travels inside hashMap, so the XMLWork instance receives the form values and the
		// extra SQL together.
		hashMap.put("saveMap", saveMap);
		xWork=new XMLWork(null,hashMap);
		if(xWork.xmlIsNull()){//当服务器重启，或Session过期时，可能返回该错
			init=199;xWork.setBackMsg("实例信息为空.(1.可能会话过期;2.可能没有执行打开实例.请尝试重新打开.)");
			return init;
		}
		// The incoming DataXML replaces any DataXML child already in the instance XML rather than
		// adding a second one.
		if(DataXML!=null){//处理表单数据
			Element workxml= xWork._getThisXML();
			Element tmpxml= XMLParseUtil.getElement(workxml, "DataXML");//更新DataXML数据
			if(tmpxml!=null){
				XMLParseUtil.removeNode(workxml, tmpxml);
			}
			XMLParseUtil.addElement(workxml, DataXML);
		}
		//根据操作动作分别进行设置
		if(ActionName.equalsIgnoreCase("Submit")){
			// ActionName must be present, and so must SubmitFlag for Submit, Reject and Goto,
			// because the comparisons are called on them directly. Here SubmitFlag "1" goes to
			// getNext and any other value goes to completeJob.
			if (submitflag.equals("1")){
				init=xWork.getNext();
			}
			else{
				init=xWork.completeJob();
			}
		}
		else if(ActionName.equalsIgnoreCase("Save")){
			init=xWork.save(false);
		}else if(ActionName.equalsIgnoreCase("Reject")){
			if (submitflag.equals("1")){
				init=xWork.getRejectNode();//退回到指定节点
			}else{
				init=xWork.reject();//退回到上一节点
			}
		}else if(ActionName.equalsIgnoreCase("Cancel")){
			init=xWork.getCancelWork();//结束流程
		}else if(ActionName.equalsIgnoreCase("GetBack")){
			init=xWork.getBackWork();//取回任务
		}else if(ActionName.equalsIgnoreCase("Goto")){
			if(submitflag.equals("1"))
				init=xWork.getAllNode();//跳转到任意节点
			else
				init=xWork.gotoOtherNode();//跳转到指定节点
		}else if(ActionName.equalsIgnoreCase("AddReader")){
			init=xWork.addReader();//增加阅读人
		}else if(ActionName.equalsIgnoreCase("HuiQian")){
			init=xWork.huiQian();
		}else if(ActionName.equalsIgnoreCase("JiaQian")){
			init=xWork.jiaQian();
		}else if(ActionName.equalsIgnoreCase("Move")){
			init=xWork.moveTo();
		}else if(ActionName.equalsIgnoreCase("Replace")){
			init=xWork.replaceAuthor();
		}else if(ActionName.equalsIgnoreCase("Pause")){
			init=xWork.pauseFlow();
		}else if(ActionName.equalsIgnoreCase("StopFlow")){
			init=xWork.stopFlow();//终止流程
		}else if(ActionName.equalsIgnoreCase("Readed")){
			init=xWork.getReadedWork(userid);//已阅
		
		}else{
			// An unrecognized action returns 199 with a message on the instance, the same code
			// used for invalid input.
			init=199;
			xWork.setBackMsg("不支持的操作");
		}
		return init;
	}
	/**
	 * Null until openwork or doAction has run; after either, it holds the instance whose back
	 * message describes the result.
	 */
	public XMLWork getXMLWork() {
		return xWork;
	}
	//签批值解析成 UserId#Memo#Type，多个以;分隔
	private void getParaSign(Element FieldXML,String fieldName) {
		List sign=XMLParseUtil.getElementList(FieldXML,"Value");
		StringBuffer tmpSign=new StringBuffer();
		if(sign==null||sign.size()==0)
			return;
		// Example: Value entries u1/ok/1 and u2/yes/2 produce "u1#ok#1;u2#yes#2" under the field
		// name; with no Value elements nothing is stored.
		int p=sign.size();
		for(int k=0;k<p;k++){
			Element tmp=(Element) sign.get(k);
			tmpSign.append(";").append(XMLParseUtil.getText(tmp, "UserId")).append("#")
				.append(XMLParseUtil.getText(tmp, "Memo")).append("#")
				.append(XMLParseUtil.getText(tmp, "Type"));
		}
		if(tmpSign.length()>0)
			tmpSign.deleteCharAt(0);
		hashMap.put(fieldName, tmpSign.toString());
	}
	
	
	//每条意见生成保存SQL
	private void getParaOpinion(Element FieldXML,String fieldName,String dataid) {
		List comments=XMLParseUtil.getElementList(FieldXML,"Value");
		if(comments==null||comments.size()==0){
			return;
		}
		int p=comments.size();
		// Each Value element becomes one row for the shared insert statement, and all rows carry
		// the same dataid.
		for(int k=0;k<p;k++){
			Element tmp=(Element) comments.get(k);
			getSaveOpinionSQL(dataid,fieldName,tmp);
		}
	}
	//生成保存意见的SQL，各条意见作为同一语句的一组参数批量执行
	private void getSaveOpinionSQL(String dataid,String fieldname,Element comXML){
		ArrayList tmpList=new ArrayList();
		String id= XMLParseUtil.getText(comXML,"ID");
		String SQL="insert into TZ_OA_Opinion_Extend(Id, Data_Id, Column_Name, Opinion_Text, Opinion_Type, " +
				"User_Id, User_Name, Save_Time,Attachment_Id, Attachment_Name, Opinion_Picture_Id,Status" +
				") values(?,?,?,?,?,?,?,?,?,?,?,'0')";
		// A blank ID means a new opinion with a fresh UUID. A given ID queues a delete of that
		// row, followed by an insert under the same id.
		if(id==null||id.length()==0){//添加意见
			id= Access.getUUID();
		}else{//更新意见,删除原来的数据，然后新增即可
			String delSQL="delete from TZ_OA_Opinion_Extend where id=?";
			// Example: saveMap [insert] becomes [insert, delete] when the delete is added;
			// removing and re-adding the insert then gives [delete, insert].
			if(!saveMap.containsKey(delSQL)){//删除排在新增之前
				saveMap.put(delSQL, new ArrayList());
				Object rows=saveMap.remove(SQL);
				if(rows!=null) saveMap.put(SQL, rows);
			}
			ArrayList delPara=new ArrayList(1);
			delPara.add(id);
			((List)saveMap.get(delSQL)).add(delPara);
		}
		// Eleven values fill the insert's eleven placeholders in column order; Status is fixed at
		// '0' in the SQL.
		tmpList.add(id);
		tmpList.add(dataid);
		String text=XMLParseUtil.getText(comXML,"Text");
		// Example: "F1_OPINION" gives "OPINION". A name with no underscore is kept whole, because
		// indexOf returns -1 and adding 1 makes the start 0.
		tmpList.add(fieldname.substring(fieldname.indexOf("_")+1));//去掉第一个下划线及其之前的前缀
		tmpList.add(text);
		tmpList.add("0");//opiniontype
		tmpList.add(XMLParseUtil.getText(comXML,"UserId"));
		tmpList.add(XMLParseUtil.getText(comXML,"UserName"));
		tmpList.add(XMLParseUtil.getText(comXML,"SaveTime"));
		//只处理文本意见
		tmpList.add("");//ATTACHMENT_ID
		tmpList.add("");//ATTACHMENT_NAME
		tmpList.add("");//OPINION_PICTURE_ID
		
		// A COMMENTS value already set, for example by a top-level COMMENTS element placed before
		// Application, is left alone; one placed after Application overwrites the opinion text.
		String comments=(String) hashMap.get("COMMENTS");
		if(comments==null||comments.trim().length()==0){
			hashMap.put("COMMENTS",text);//只要是第一个意见，就缺省保存为主意见
		}
		// Opinions from all fields accumulate in one row list keyed by the insert SQL.
		List rows=(List)saveMap.get(SQL);
		if(rows==null){
			rows=new ArrayList();
			saveMap.put(SQL, rows);
		}
		rows.add(tmpList);
	}
}
