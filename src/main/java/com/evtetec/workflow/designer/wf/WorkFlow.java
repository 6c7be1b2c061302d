/*
 * Serves the workflow designer front end by exposing flow definitions, running work instances,
 * node modules, form field authorizations, sub-flow status and auto-test steps. Most methods pass
 * straight through to XMLFlowUtil, XMLFlowFormUtil, FlowDBUtil, XmlDBUtil, MemCacheUtil or the
 * Form and Persistence adapters from ThirdAdapterFactory. Many calls take their arguments as a
 * positional List (id at index 0, then version, XML or flag), so the caller must keep that order.
 * The class holds no fields, so calls can arrive in any order. Several methods catch exceptions,
 * print them and return an empty string instead of failing.
 */
package com.evtetec.workflow.designer.wf;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import com.evtetec.third.Form;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.wf.IWorkflowOperator;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.autotest.AutoTestMain;
import com.evtetec.wf.autotest.vo.BackVo;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.definition.FlowDefinitionUtil;
import com.evtetec.wf.definition.XmlDBUtil;
import com.evtetec.wf.definition.api.XMLFlowInfo;
import com.evtetec.wf.definition.tools.HZElement;
import com.evtetec.wf.definition.tools.XMLParseUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.designer.flex.FlexService;
import com.evtetec.workflow.designer.wf.business.FileUtil;
import com.evtetec.workflow.designer.wf.vo.ButtonVO;
import com.evtetec.workflow.designer.wf.vo.InstanceNumVO;
import com.evtetec.workflow.designer.wf.vo.TableFieldAuthVO;
import com.evtetec.workflow.designer.wf.vo.WorkFlowDefVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own, so each call is independent and works only from its arguments and the
 * delegated utilities.
 */
public class WorkFlow extends FlexService {

	public List getFlowList(String tenantCode, String userId , String dbIdentifier) {
		return XMLFlowUtil.getFlowDesignList(tenantCode, userId, dbIdentifier);
	}

	/**
	 * Index 0 is the flow id and the optional index 1 is a version. With both present the
	 * versioned record from getFlowByVer is used, otherwise getFlow is used. The result is "" when
	 * the id is null or no record is found, e.g. ["F1","2"] reads version "2" of F1.
	 */
	public String getXMLFlow(List<?> para, String identifier) {
		String flowid = (String) para.get(0);
		String ver = null;
		if (para.size() > 1) {
			ver = (String) (String) para.get(1);
		}
		String flowXML = "";
		if (flowid != null && ver != null) {
			DBFlow xFlow = FlowDBUtil.getFlowByVer(flowid, ver, identifier);
			if (xFlow != null) {
				flowXML = xFlow.getXml();
			}

		} else if (flowid != null) {
			DBFlow xFlow = FlowDBUtil.getFlow(flowid, identifier);
			if (xFlow != null) {
				flowXML = xFlow.getXml();
			}
		} else {
			flowXML = "";
		}
		return flowXML;
	}

	public String getFormAllInfo(List para, String identifier) {
		Form hzformImpl = ThirdAdapterFactory.getFormInstance();
		return hzformImpl.getFormAllInfo(para, identifier);
	}

	public String getFormInfo(List para, String identifier) {
		Form hzformImpl = ThirdAdapterFactory.getFormInstance();
		return hzformImpl.getFormInfoByID(para, identifier);
	}

	/**
	 * Uses ";" as the separator for the five-argument overload.
	 */
	public List getCnName(List para, String dbIdentifier, String tenantCode) {

		return getCnName(para, dbIdentifier, tenantCode, ";");
	}

	public List getCnName(List para, String dbIdentifier, String tenantCode, String splitChar) {

		// Reads exactly indexes 0 to 4 of para and tags each with the kind number 1 to 5, in that
		// order, so a list shorter than five throws IndexOutOfBoundsException. The capacity of 4
		// is only a starting size; the result always holds five entries.
		List back = new ArrayList(4);
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(0), 1, dbIdentifier, tenantCode, splitChar));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(1), 2, dbIdentifier, tenantCode, splitChar));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(2), 3, dbIdentifier, tenantCode, splitChar));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(3), 4, dbIdentifier, tenantCode, splitChar));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(4), 5, dbIdentifier, tenantCode, splitChar));
		return back;
	}

	/**
	 * para carries the save flag at index 0, the flow XML text at index 1 and the vendor id at
	 * index 2. Only the XMLFlowUtil.saveFlow call is guarded: its failures are printed and "" is
	 * returned, while a parse failure on the XML text propagates.
	 */
	public String saveFlow(List para, String tenantCode, String dbIdentifier) {
		String saveFlag = (String) para.get(0);
		HZElement workXML = XMLParseUtil.convertStringToXML((String) para.get(1));
		String vendorid = (String) para.get(2);
		String rs = "";
		try {
			rs = XMLFlowUtil.saveFlow(workXML, saveFlag, vendorid, tenantCode, dbIdentifier);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	public String saveNodeModule(String name, String fix, String xml, String dbIdentifier) {
		return XMLFlowUtil.saveNodeModule(name, fix, xml, dbIdentifier);
	}

	public List<Map<String, Object>> getNodeModuleList(String nodeidfix, String dbIdentifier) {
		return XMLFlowUtil.getNodeModuleList(nodeidfix, dbIdentifier);
	}

	public boolean delNodeModule(String id, String dbIdentifier) {
		return XMLFlowUtil.delNodeModule(id, dbIdentifier);
	}

	public String deleteFlow(String flowid, String dbIdentifier, String tenantCode) {
		// A null version is passed on, leaving XMLFlowUtil.deleteFlow to handle the no-version
		// case.
		return deleteFlow(flowid, null, dbIdentifier, tenantCode);
	}

	public String deleteFlow(String flowid, String version, String dbIdentifier, String tenantCode) {
		return XMLFlowUtil.deleteFlow(flowid, version, dbIdentifier, tenantCode);
	}

	/**
	 * A non-empty work id takes precedence and returns the running instance map. Otherwise the
	 * flow definition's map XML is wrapped in a FlowMap root with empty NowNodes and DoneNodes.
	 * The result is "" when both ids are empty or an exception is caught.
	 */
	public String getMapXMLString(String workid, String flowid, String version, String tenentcode,
			String identifier) {

		String rs = "";
		try {
			if (workid != null && workid.length() > 0) {
				rs = XmlDBUtil.getMapXMLString(workid, tenentcode, identifier);
			} else if (flowid != null && flowid.length() > 0) {
				FlowDefinitionUtil flow = new FlowDefinitionUtil("", "");
				XMLFlowInfo f = flow.getFlow(flowid, version, identifier);
				rs = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FlowMap>" + f.getMapXML()
						+ "<Map><NowNodes/><DoneNodes/></Map></FlowMap>";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Each test_ method forwards to the AutoTestMain singleton and returns its BackVo unchanged.
	 * Results therefore depend on the instance state that singleton keeps between calls.
	 */
	public BackVo test_StartInstance(String flowid, String userid, String tenantid, String identifier) {
		BackVo vo = AutoTestMain.getInstance().startInstance(flowid, userid, tenantid, identifier);
		return vo;
	}

	public BackVo test_StartInstance(String flowid, String userid, boolean saveToDB, String tenantid,
			String identifier) {
		BackVo vo = AutoTestMain.getInstance().startInstance(flowid, userid, saveToDB, tenantid, identifier);

		return vo;
	}

	public BackVo test_Submit(String workid, String nodeid) {
		BackVo vo = AutoTestMain.getInstance().submit(workid, nodeid);
		return vo;
	}

	public BackVo test_SubmitContinue(String workid, String selectNodeids, String selectUserids) {
		BackVo vo = AutoTestMain.getInstance().submitContinue(workid, selectNodeids, selectUserids);
		return vo;
	}

	public BackVo test_Claim(String workid, String userid) {
		BackVo vo = AutoTestMain.getInstance().claim(workid, userid);
		return vo;
	}

	/**
	 * Drops the auto-test entry kept for this work id in the AutoTestMain singleton.
	 */
	public void clearFromMap(String workid) {
		AutoTestMain.getInstance().clearFromMap(workid);
	}

	public String XMLencode(String str) {
		return StringUtil.encode(str);
	}

	public List<InstanceNumVO> getFlowInstanceNum(String flowid, String identifier) {

		Persistence persistenceImpl = ThirdAdapterFactory.getPersistenceInstance();
		// toUpperCase binds to the second literal only, because the method call is applied before
		// the + concatenation. The query counts track rows per node for all instances of the given
		// flow.
		String sql = "SELECT NODEID,NODENAME,count(nodeid) as SUMNUM "
				+ " from tw_hz_track a,tw_hz_instance b where a.workid=b.id and flowid=? group by nodeid,NODENAME"
						.toUpperCase();
		List<Object> para = new ArrayList<Object>(1);
		para.add(flowid);
		List<InstanceNumVO> rs = persistenceImpl.getMultiObject(sql, para, InstanceNumVO.class, identifier);

		return rs;
	}

	public String getActionName(String ids, String identifier) {
		return "";
	}

	public List getSysAction(String userids, String identifier) {
		List back = new ArrayList(2);
		return back;
	}

	public String delSysAction(String id, String identifier) {
		return "";
	}

	public String saveSysAction(ButtonVO bVo, String identifier) {
		return "";
	}

	/**
	 * Returns the number reported by checkFlowIDNum as text, e.g. "0" or "1", leaving
	 * interpretation to the caller.
	 */
	public String checkFlowID(String flowid, String identifier) {
		return String.valueOf(XMLFlowUtil.checkFlowIDNum(flowid, identifier));
	}

	/**
	 * Same lookup as getXMLFlow without a version: the record's XML, or "" when none exists.
	 */
	public String getExportFlow(String flowid, String identifier) {
		DBFlow xFlow = FlowDBUtil.getFlow(flowid, identifier);
		String flowXML = "";
		if (xFlow != null) {
			flowXML = xFlow.getXml();
		}
		return flowXML;

	}

	/**
	 * Index 0 of the result holds the flow maps and index 1 the category maps, both filtered by
	 * the same user ids.
	 */
	public List<List<Map<String, Object>>> getAllFlowList(String userids, String identifier) {
		List<Map<String, Object>> flowlist = XMLFlowUtil.getAllFlowMap(userids, identifier);
		List<Map<String, Object>> catlist = XMLFlowUtil.getFlowCatMap(userids, identifier);
		List<List<Map<String, Object>>> back = new ArrayList(2);
		back.add(flowlist);
		back.add(catlist);
		return back;
	}

	public List<?> getFileList(String path) {
		return FileUtil.getInstance().getFileList(path);
	}

	/**
	 * Builds one authorization list per form id, keeping the order of forms. SWF-defined
	 * authorizations are used first. When these are null or empty and the "product" setting is not
	 * "workflow", rows from the form adapter are copied key by key into TableFieldAuthVO objects.
	 * The two built-in entries are then inserted at the front.
	 */
	public List<List<TableFieldAuthVO>> getSubForm(List forms, String identifier) {
		Form hzformImpl = ThirdAdapterFactory.getFormInstance();
		List<List<TableFieldAuthVO>> rs = new ArrayList<List<TableFieldAuthVO>>();
		String product = HorizonPorps.getConfig("product");
		for (int i = 0; i < forms.size(); i++) {
			String formid = (String) forms.get(i); 
			List<TableFieldAuthVO> outFormFieldAuthList = new ArrayList<TableFieldAuthVO>();
			//取SWF自己定义的表单授权
			outFormFieldAuthList = XMLFlowFormUtil.getInstance().getFormFieldAuthDefineList(formid, identifier);
			//SWF表单授权为空且不是workflow产品环境时，取融合表单的授权
			if ((outFormFieldAuthList==null||outFormFieldAuthList.isEmpty()|| outFormFieldAuthList.size()==0) && (!"workflow".equals(product))) {
				outFormFieldAuthList =new ArrayList<TableFieldAuthVO>();
				List<Map<String, Object>> htmlFormFieldAuthList = hzformImpl.getFormFieldsAuthByFormId(formid, identifier);
				if (htmlFormFieldAuthList != null && !htmlFormFieldAuthList.isEmpty()) {
					for (int m = 0; m < htmlFormFieldAuthList.size(); m++) {
						Map<String, Object> map = htmlFormFieldAuthList.get(m);
						TableFieldAuthVO authVo = new TableFieldAuthVO();
						authVo.setAllformfields((String) map.get("allformfields"));
						authVo.setAuthCode((String) map.get("auth_code"));
						authVo.setAuthflag((String) map.get("authflag"));
						authVo.setAuthName((String) map.get("auth_name"));
						authVo.setCheckfield((String) map.get("checkfield"));
						authVo.setEditfield((String) map.get("editfield"));
						authVo.setF0((String) map.get("f0"));
						authVo.setF1((String) map.get("f1"));
						authVo.setF2((String) map.get("f2"));
						authVo.setF3((String) map.get("f3"));
						authVo.setF4((String) map.get("f4"));
						authVo.setFormid((String) map.get("formid"));
						authVo.setHiddenfield((String) map.get("hiddenfield"));
						authVo.setId((String) map.get("id"));
						authVo.setReadfield((String) map.get("readfield"));
						authVo.setTableid((String) map.get("tableid"));
						outFormFieldAuthList.add(authVo);
					}
				}
			}
			
			// When the product is "workflow" the fallback is skipped, so a null from
			// XMLFlowFormUtil has to be replaced here before insertion.
			if (outFormFieldAuthList == null) {
				outFormFieldAuthList = new ArrayList<TableFieldAuthVO>();
			}
			TableFieldAuthVO f1 = new TableFieldAuthVO();
			f1.setAuthName("全只读");
			f1.setId("allreadonly");
			f1.setFormid(formid);

			TableFieldAuthVO f2 = new TableFieldAuthVO();
			f2.setAuthName("全编辑");
			f2.setId("alleditable");
			f2.setFormid(formid);

			// Inserting f2 at 0 and then f1 at 1 puts "alleditable" first and "allreadonly"
			// second. For example, three defined authorizations give a list of five with these two
			// leading.
			outFormFieldAuthList.add(0, f2);
			outFormFieldAuthList.add(1, f1);
			rs.add(outFormFieldAuthList);
		}

		return rs;

	}

	public String getXMLWork(List para, String identifier) {
		return getXMLWork(para, null, identifier);
	}

	/**
	 * Only index 0 (the work id) of para is used. The two-argument overload passes a null tenant.
	 */
	public String getXMLWork(List para, String tenantid, String identifier) {
		String workid = (String) para.get(0);

		String flowXML = XmlDBUtil.getWorkXmlByIdForSwf(workid, tenantid, identifier);
		return flowXML;
	}

	/**
	 * Uses the same list layout as saveFlow except that index 2 is the work id. There is no try
	 * block here, so parse or save exceptions reach the caller.
	 */
	public String saveWork(List para, String tenantCode, String identifier) {
		String saveFlag = (String) para.get(0);
		HZElement workXML = XMLParseUtil.convertStringToXML((String) para.get(1));
		String workid = (String) para.get(2);

		return XMLFlowUtil.saveWork(workXML, saveFlag, workid, tenantCode, identifier);
	}

	public List<List<String>> checkXMLFlow(String xml, String identifier) {
		List<List<String>> rs = XMLFlowUtil.checkXMLFlow(xml, identifier);
		return rs;
	}

	/**
	 * Loads the definition by id alone through getXMLFlow and returns null, not an empty list,
	 * when no XML exists. Each child of TypeDeclarations/Vars becomes a pair [name, id].
	 */
	public List<List<String>> getFlowVars(String flowid, String identifier) {
		List<List<String>> rs = new ArrayList<List<String>>(2);

		List para = new ArrayList(2);
		para.add(flowid);
		String xml = getXMLFlow(para, identifier);
		if ("".equals(xml)) {
			return null;
		}
		Element workXML = null;
		try {
			workXML = DocumentHelper.parseText(xml).getRootElement();

		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The XPath is relative to the document root, so only variables declared directly under
		// that root's TypeDeclarations are read.
		@SuppressWarnings("unchecked")
		List<Element> elementNodes = workXML.selectNodes("TypeDeclarations/Vars/*");
		Iterator<Element> iter = elementNodes.iterator();
		while (iter.hasNext()) {
			List<String> temp = new ArrayList<String>(2);
			Element elementNode = iter.next();
			temp.add(elementNode.attribute("name").getStringValue());
			temp.add(elementNode.attribute("id").getStringValue());
			rs.add(temp);
		}

		return rs;
	}

	public List<DBLog> getFolwHistoryList(String workid, String identifier) {
		IWorkflowOperator wo = WorkflowFactory.getWorkFlowOperator();
		return wo.getHistory(workid, identifier);
	}

	// 查询子流程列表
	public List getSubFolwList(String parentworkid, String identifier) {
		return getSubFolwList(parentworkid, null, identifier);
	}

	/**
	 * Parses the parent instance XML and visits every WorkflowProcess node, then each SubFlow/Flow
	 * declared on it. For each declared sub-flow, it queries the instances linked through
	 * TWR_HZ_SUBFLOW by parent work id, node id and sub-flow id. A declared sub-flow with no
	 * instances yields one map with empty workid, title and starttime and status false. Otherwise
	 * it yields one map per instance with status true; for example, sub-flow S1 started twice
	 * under node N1 gives two maps.
	 */
	public List getSubFolwList(String parentworkid, String tenantid, String identifier) {
		Persistence persistenceImpl = ThirdAdapterFactory.getPersistenceInstance();
		List list = new ArrayList(2);
		String xml = XmlDBUtil.getWorkXmlByIdForSwf(parentworkid, tenantid, identifier);
		Element workXML = null;
		try {
			workXML = DocumentHelper.parseText(xml).getRootElement();

		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		@SuppressWarnings("unchecked")
		List<Element> elementNodes = workXML.selectNodes("WorkflowProcesses/WorkflowProcess");
		Iterator<Element> iter = elementNodes.iterator();
		while (iter.hasNext()) {
			Element elementNode = iter.next();
			// 父流程节点ID
			String parentnodeid = elementNode.attribute("ID").getStringValue();
			// 父流程节点名称
			String parentnodename = elementNode.attribute("Name").getStringValue();

			Iterator<Element> nodeSubFlowList = elementNode.selectNodes("SubFlow/Flow").iterator();
			while (nodeSubFlowList.hasNext()) {
				Element tmp = nodeSubFlowList.next();
				// 子流程ID
				String flowid = tmp.attributeValue("ID");
				// 子流程名称
				String flowname = tmp.attributeValue("Name");
				// 流程标示
				String flowidentifier = identifier;

				// The selected column order ID, TITLE, STARTTIME is what the indexes 0, 1 and 2
				// below rely on.
				String sql = "SELECT T.ID,T.TITLE,T.STARTTIME FROM TW_HZ_INSTANCE T,TWR_HZ_SUBFLOW T2 WHERE T.ID=T2.SUBWORKID AND T2.WORKID=? AND T2.NODEID=? AND T2.SUBFLOWID=?";

				List<String> para = new ArrayList<String>();
				para.add(parentworkid);
				para.add(parentnodeid);
				para.add(flowid);
				// The query runs against the same identifier the parent was read from, and that
				// value is also what is reported as flowidentifier.
				List<List<Object>> sqlList = persistenceImpl.getMultiList(sql, para, flowidentifier);
				// sqlList为空表示未启动子流程
				if (sqlList == null || sqlList.isEmpty()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("parentnodeid", parentnodeid);
					map.put("parentnodename", parentnodename);
					map.put("flowidentifier", flowidentifier);
					map.put("flowid", flowid);
					map.put("flowname", flowname);
					map.put("workid", "");
					map.put("title", "");
					map.put("starttime", "");
					map.put("status", false);
					list.add(map);
				} else {
					int j = sqlList.size();
					for (int i = 0; i < j; i++) {
						List<Object> tmpList = sqlList.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("parentnodeid", parentnodeid);
						map.put("parentnodename", parentnodename);
						map.put("flowidentifier", flowidentifier);
						map.put("flowid", flowid);
						map.put("flowname", flowname);
						map.put("workid", tmpList.get(0));
						map.put("title", tmpList.get(1));
						map.put("starttime", tmpList.get(2));
						map.put("status", true);
						list.add(map);
					}
				}
			}
		}
		return list;
	}

	//得到所有的模板分类
	public List<WorkFlowDefVO> getModeNameList(String dbIdentifier) {
		// Keeps only rows whose typename is neither null nor "". It returns null when the query
		// yields no rows at all, but an empty list when rows exist and every typename is blank.
		Persistence persistenceImpl = ThirdAdapterFactory.getPersistenceInstance();
		String sql = "SELECT DISTINCT TYPENAME FROM TW_HZ_FLOW_DEF";
		List<WorkFlowDefVO> lst = persistenceImpl.getMultiObject(sql, null, WorkFlowDefVO.class, dbIdentifier);
		if (lst != null && !lst.isEmpty()) {
			List<WorkFlowDefVO> result = new ArrayList<>();
			for (WorkFlowDefVO vo : lst) {
				if (vo.getTypename() != null && !vo.getTypename().equals("")) {
					result.add(vo);
				}
			}
			return result;
		}
		return null;
	}
	
	/**查询表单字段授权表里的数据*/
	public List getAllFieldsByTableID(String tableID,String formid,String dbIdentifier){
		return XMLFlowFormUtil.getInstance().getAllFieldsByTableID(tableID,formid,dbIdentifier);
	}
	
	/**保存表单字段授权表数据*/ 
	public boolean saveOutFormField(List fieldList,String formid,int importFlag,String dbIdentifier){
		return XMLFlowFormUtil.getInstance().saveOutFormField(fieldList, formid, importFlag, dbIdentifier);
	}
	
	/**根据表单ID查询字段*/
	public List getFieldsByFormID(String formid,String dbIdentifier){
		return XMLFlowFormUtil.getInstance().getFieldsByFormID(formid,dbIdentifier);
	}
	
	/**通过ID获取表单字段授权信息*/
	public TableFieldAuthVO getFormFieldsAuthInfoById(String id,String formId,String dbIdentifier){
		return XMLFlowFormUtil.getInstance().getFormFieldsAuthInfoById(id,formId,dbIdentifier);
	}
	
	/**保存自定义表单授权信息*/
	public String saveFormFieldDefineInfo(TableFieldAuthVO vo,String dbIdentifier){
		//校验名称重复
		boolean isRepeat=XMLFlowFormUtil.getInstance().validFormFieldsAuthRepeat(vo.getAuthName().trim(),vo.getFormid(),vo.getId(),dbIdentifier);
		// The authorization name is trimmed before the duplicate check. On a clash, the marker
		// string "saveFormFieldsAuthRepeat" is returned and nothing is saved.
		if(isRepeat){
			return "saveFormFieldsAuthRepeat";
		}else{
			return XMLFlowFormUtil.getInstance().saveFormFieldDefineInfo(vo,dbIdentifier);
		}
		
	}
	
	/**修改表单字段授权表中的字段名*/
	public Boolean updateOutFormFieldName(String id,String fieldName,String dbIdentifier){
		return XMLFlowFormUtil.getInstance().updateOutFormFieldName(id,fieldName,dbIdentifier);
	}
	
	/**加载内存数据*/
	public List<Object> loadMemData(String tenantid){
		//tenantid为空时不按租户加载
		if(tenantid==null||"".equals(tenantid))
			return MemCacheUtil.loadMemData();
		else
			return MemCacheUtil.loadMemData(tenantid);
	}
	
	/**
	 * 根据流程实例ID清理list中已存在流程实例ID对应的缓存
	 */
	public boolean removeByWorkidsForFlex(String workids){
		// Returns true unconditionally, so the result does not reflect whether any cache entry was
		// actually removed.
		MemCacheUtil.removeByWorkidsForFlex(workids);
		return true;
	}

}
