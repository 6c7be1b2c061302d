/*
 * Builds the XML that describes a workflow form, and queues the SQL that saves a submitted form.
 * getFormXMLInfo writes one of three things: a JSP InfoRegion holding the stored row's fields, a
 * document-attachment region, or the XML that FormImpl renders. saveJspData walks the
 * ";"-separated form ids in hashMap. For each JSP form it calls saveJsp, which builds an update
 * (and sometimes an insert) through putSQL, and it can then bind uploaded attachments to their
 * records. Statements that change data are only queued in saveMap, keyed by SQL text, for the
 * caller to run.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.utils.StringUtil;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.formview.impl.FormImpl;
import com.evtetec.module.StorageAttachment;
import com.evtetec.db.module.TableColumn;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.flowengine.impl.XMLFormInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.xmldb.XMLForm;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLFormParse implements XMLFormInterface {
	public void getFormXMLInfo(StringBuffer sb, XMLForm form, LinkedHashMap para){
		String userid=(String)para.get("userid");
		String workid=(String)para.get("workid");		
		String formtype=form.getFormtype();
		String dataid=form.getDataID();
		String formid = form.getID();
		String flowIdentifier=(String)para.get("flowIdentifier");
		// dataIdentifier selects the data source for the form row and FormImpl, while
		// flowIdentifier is used for the attachment lookup.
		String dataIdentifier=(String)para.get("dataIndetifier");
		if(formtype.equalsIgnoreCase("JSP")){
			sb.append("<InfoRegion>");
			sb.append("<FormId>").append(form.getID()).append("</FormId>");
			sb.append("<FormName>").append(form.getName()).append("</FormName>");
			sb.append("<DataId>").append(form.getDataID()).append("</DataId>");
			sb.append("<TableName>").append(form.getTableID()).append("</TableName>");
			sb.append("<PagePath>").append(form.getFormdata()).append("</PagePath>");
			sb.append("<EditField>").append(form.getEditFields()).append("</EditField>");
			sb.append("<CheckField>").append(form.getMustInputFields()).append("</CheckField>");
			sb.append("<ReadField>").append(form.getReadFields()).append("</ReadField>");
			sb.append("<HideField>").append(form.getHideFields()).append("</HideField>");
			sb.append("<OtherParameter>").append(form.getOtherFields()).append("</OtherParameter>");
			sb.append("<FieldItems>");
			// A null or empty data id still produces an empty FieldItems element, so the caller
			// gets the full structure without values.
			if(dataid!=null && dataid.length()!=0){
				String tablename=form.getTableID();		
				String sql="select * from "+tablename+" where id=?";
				ArrayList lst=new ArrayList(1);
				lst.add(dataid);
				Map map=StaticFun.getXMLAccess().getSingleMap(sql,lst,dataIdentifier);
				// Each column of the single row becomes one FieldItem, with the key upper-cased
				// and both key and value passed through StringUtil.encode. A null value is written
				// as an empty Value.
				Iterator it=map.keySet().iterator();
				
				while(it.hasNext()){
					String fieldName=(String)it.next();
					String value=(String)map.get(fieldName);
					sb.append("<FieldItem>");
					sb.append("<Key>").append(StringUtil.encode(fieldName.toUpperCase())).append("</Key>");
					sb.append("<Value>").append(value==null?"":StringUtil.encode(value)).append("</Value> ");
					sb.append("</FieldItem>");
				}
			}
			sb.append("</FieldItems>");
			sb.append("</InfoRegion>");
		} else {
		    LinkedHashMap formFieldMap = new LinkedHashMap();
			formFieldMap.put("read", form.getReadFields());
			formFieldMap.put("edit", form.getEditFields());
			formFieldMap.put("hidden", form.getHideFields());
			formFieldMap.put("check", form.getMustInputFields());
			formFieldMap.put("other", form.getOtherFields());

			// The form is shown as a document-attachment region when its name equals WF_00195 or
			// its id is the one fixed id below. Any other non-JSP form is rendered by FormImpl.
			if (form.getName().equals(StaticVar.getInstance().WF_00195())
					|| formid
							.equals("HZkbn5gjwZgyJ5RsoSlNtydP8caLHPbX")) {
				sb.append("<InfoRegion>");
				sb.append("<RegionName>").append(StaticVar.getInstance().WF_00195()).append(
						"</RegionName>");
				String sql = "select id,view_file_name from TA_HORIZON_INFO where object_id =?"
						+ " and extention='doc' order by save_time desc";
				ArrayList params = new ArrayList(1);
				params.add(workid);
				// Rows come newest first by save_time, so only the id of the most recently saved
				// .doc attachment of this work item is written.
				List list = StaticFun.getXMLAccess().getMultiList(sql, params,
						flowIdentifier);
				if (list.size() > 0) {
					List document = (List) list.get(0);
					String documentid = (String) document.get(0);
					sb.append("<DocAttachment>").append(documentid).append(
							"</DocAttachment>");
				} else {
					sb.append("<DocAttachment></DocAttachment>");
				}
				sb.append("</InfoRegion>");
			} else {
			    FormUtil formUtil = new FormImpl();
			    // wapInit receives the five field lists under the keys read, edit, hidden, check
			    // and other before getFormXMLInfo is asked for the XML.
			    formUtil.wapInit(userid, formid, dataid, formFieldMap, dataIdentifier);
			    formUtil.setIdentifier(dataIdentifier);
				sb.append(formUtil.getFormXMLInfo());
			}
		}
	}
	
	/**
	 * Modified and Modificator are stamped into hashMap first, because saveJsp copies them into
	 * the audit columns. On the first JSP form that fails validation this returns false, and
	 * FORMID in hashMap is left as it was.
	 */
	public boolean saveJspData(LinkedHashMap saveMap,LinkedHashMap hashMap,boolean isSaveAttach,String identifier){
		hashMap.put("Modified",DateUtil.getNow());
		hashMap.put("Modificator",StaticFun.getValueFromHashMapByName(hashMap,"USERID"));
		String formids=StaticFun.getValueFromHashMap(hashMap,"FORMID");
		// The added ";" lets every id, the last one included, be removed by replacing "id;". For
		// example, with FORMID "A;B", A as JSP and B as HTML, formids goes "A;B;" to "B;" to "".
		formids+=";";
		String[] formID=formids.split(";");
		int n=formID.length;
		for(int k=0;k<n;k++){
			// Empty entries, from ";;" or the trailing ";", are skipped.
			if(formID[k].length()==0)
				continue;
			String formType=StaticFun.getValueFromHashMapByName(hashMap,formID[k]+"_FormType");
			if(formType.equalsIgnoreCase("JSP")){      //JSP动态表单
				formids=formids.replace(formID[k]+";","");
				if(!saveJsp(saveMap,hashMap,formID[k],identifier)){
					return false;
				}
			} else if(formType.equalsIgnoreCase("HTML")){
				formids=formids.replace(formID[k]+";","");
			}
		}
		// Attachments are bound only when every listed form was JSP or HTML, leaving formids
		// empty.
		if(isSaveAttach && formids.length()==0){
			saveAttachment(saveMap,hashMap);             //保存附件
		}
		// Ids of forms of other types stay in FORMID, so later handlers can pick them up.
		hashMap.put("FORMID",formids);
		return true;
	}
	
	/**
	 * Returns true without queuing anything when the table's columns cannot be found. Returns
	 * false when a submitted value is longer than its column allows.
	 */
	private boolean saveJsp(LinkedHashMap saveMap,LinkedHashMap hashMap,String formid,String identifier){
		String tablename=StaticFun.getValueFromHashMapByName(hashMap,formid+"_TABLENAME");
		Map allfield=StaticFun.getXMLAccess().getTableField(tablename,identifier);
		if(allfield==null){
			return true;
		}
		String dataid=StaticFun.getValueFromHashMapByName(hashMap,formid+"_ID");
		String tmpKey,tmpValue;
		boolean isHaveCreated=false;
		boolean isHaveCreator=false;
		boolean isHaveModefied=false;
		boolean isHaveModeficator=false;
		StringBuffer sql=new StringBuffer();
		ArrayList lst=new ArrayList();
		Iterator it=allfield.keySet().iterator();
		while(it.hasNext()){
			String fieldName=(String)it.next();
			// The id and the four audit columns never come from form input. They are only recorded
			// here and filled from hashMap below.
			if(fieldName.equalsIgnoreCase("id")){
				continue;
			} else if(fieldName.equalsIgnoreCase("Modified")){
				isHaveModefied=true;
				continue;
			} else if(fieldName.equalsIgnoreCase("Modificator")){
				isHaveModeficator=true;
				continue;
			} else if(fieldName.equalsIgnoreCase("Creator")){
				isHaveCreator=true;
				continue;
			} else if(fieldName.equalsIgnoreCase("Created")){
				isHaveCreated=true;
				continue;
			}
			tmpKey=formid+"_"+fieldName.toUpperCase();
			// A column whose key formid_COLUMN is absent is left out of the update, so fields that
			// were not submitted keep their stored values.
			tmpValue=StaticFun.getObjFromHashMapByName(hashMap,tmpKey);
			if(tmpValue!=null){
				TableColumn tbcolumn=(TableColumn)allfield.get(fieldName);
				// A clob has no practical limit, and a column size of 0 turns the check off. For
				// example, "ab中" counts as 4 in getStringLength, so it fails a column of size 3.
				int len=(tbcolumn.getColumnTypeName().equalsIgnoreCase("clob"))?Integer.MAX_VALUE:tbcolumn.getColumnSize();
				if(getStringLength(tmpValue)>len && len!=0){
					StaticFun.println("字段:"+fieldName+"数据超过库表设定长度");
					return false;
				}
				sql.append(",").append(fieldName).append("=?");
				// Whitespace-only input is stored as NULL. This happens after the length test, so
				// the blanks still count toward the length.
				if(tmpValue.trim().length()==0){
					tmpValue=null;
				}
				lst.add(tmpValue);
			}
		}
		String query = null;
		// When no column received a value, nothing is queued, not even the insert for a new
		// document.
		if(sql.length()>0){
			// Removes the leading comma left by the first ",column=?".
			sql.deleteCharAt(0);
			sql.insert(0,"update "+tablename+" set ");
			if(isHaveModefied){
				sql.append(",").append("Modified").append("=?");
				lst.add(StaticFun.getValueFromHashMapByName(hashMap,"Modified"));
			}
			if(isHaveModeficator){
				sql.append(",").append("Modificator").append("=?");
				lst.add(StaticFun.getValueFromHashMapByName(hashMap,"Modificator"));
			}
			// For a new document (IsNewDoc_<dataid> is "1"), Created and Creator get the same time
			// and user as Modified and Modificator.
			if(StaticFun.getValueFromHashMapByName(hashMap,"IsNewDoc_"+dataid).equals("1")){
				ArrayList insertParams=new ArrayList(1);
				insertParams.add(dataid);
				putSQL(saveMap,"insert into "+tablename+" (id) values (?)",insertParams);
				if(isHaveCreated){
					sql.append(",").append("Created").append("=?");
					lst.add(StaticFun.getValueFromHashMapByName(hashMap,"Modified"));
				}
				if(isHaveCreator){
					sql.append(",").append("Creator").append("=?");
					lst.add(StaticFun.getValueFromHashMapByName(hashMap,"Modificator"));
				}
			}
			sql.append(" where id=?");
			lst.add(dataid);
			query = "select id from "+tablename+" where id=?";
			ArrayList queryParams=new ArrayList(1);
			queryParams.add(dataid);
			// The count reads the database now, so it cannot see an insert already queued for this
			// id. putSQL folds an identical insert with equal parameters into the existing entry
			// instead of adding a second one.
			int count = StaticFun.getXMLAccess().getRsCount(query, queryParams,identifier);
			if(count==0){
				ArrayList insertParams=new ArrayList(1);
				insertParams.add(dataid);
				putSQL(saveMap,"insert into "+tablename+" (id) values (?)", insertParams);
			}
			// Queued last, so the insert for the row comes before this update in saveMap's order.
			putSQL(saveMap,sql.toString(),lst);
		}
		return true;
	}
	
	/**
	 * A file field name without "_" binds to the work item (WORKID). Otherwise the text before the
	 * first "_" is a form id, and that form's _ID value names the record. Fields whose record id
	 * is null or empty are skipped.
	 */
	private void saveAttachment(LinkedHashMap saveMap,LinkedHashMap hashMap){
		Context context=ContextFactory.getContext();
		Iterator filenames = context.getFileNames();
		if (filenames == null) {
			return;
		}
		String dataid="";
		while (filenames.hasNext()) {
			String htmlFieldName = (String) filenames.next();
			int pos = htmlFieldName.indexOf("_");
			if (pos == -1) {
				dataid = (String) hashMap.get("WORKID");
			} else {
				String formid = htmlFieldName.substring(0, pos);
				dataid = FormStaticFun.getValueFromMap(hashMap,formid + "_ID");
			}
			
			StorageAttachment[] sas = context.getAttachments(htmlFieldName);
			if (dataid != null && dataid.length() != 0) {
				putUpdateObjectIdCondition(saveMap,sas, dataid);
			}
		}
	}
	
	/**
	 * 将传入的附件的存储id，拼装为update语句,附件是对应某个工作的(由objectId指定)
	 * 
	 * @param mapSqlParameters
	 *            用于保存已生成update语句的Map对象。保存时将把update语句保存为键，将此语句对应的参数列表保存为相应的值。为null时不处理。
	 * @param sas
	 *            含有指定附件的存储id的列表。为null，或为空列表时，直接退出，不处理。
	 * @param objectId
	 *            指定附件所对应的工作的编号，为空时不处理。
	 */

	private void putUpdateObjectIdCondition(LinkedHashMap mapSqlParameters, StorageAttachment[] sas, String objectId) {
		if (mapSqlParameters == null) {
			return;
		}
		if (sas == null) {
			return;
		}
		int len = sas.length;
		if (len == 0) {
			return;
		}
		if (objectId == null) {
			return;
		}
		objectId = objectId.trim();
		if (objectId.length() == 0) { // 防止无效的id
			return;
		}

		/** 修改附件id对应的object_id的sql语句 */
		final String SQL_ATTACHMENT_UPDATET_OBJECT_ID = "update TA_HORIZON_INFO set object_id=?,FIELD_NAME=? where id=?";

		// An existing batch under the same statement is extended, so attachments from several
		// fields and calls end up in one batch.
		List lstConditions = (List) mapSqlParameters.get(SQL_ATTACHMENT_UPDATET_OBJECT_ID);
		if (lstConditions == null) {
			lstConditions = new ArrayList(len);
		}

		for (int i = 0; i < len; i++) {
			StorageAttachment sa = sas[i];
			if (sa == null) {
				continue;
			}
			String saId = sa.getId();
			if (saId == null) {
				continue;
			}
			saId = saId.trim();
			if (saId.length() == 0) {
				continue;
			}else{
				String fieldname = sa.getFieldName();
				// Keeps the part after the first "_", or the whole name when there is none
				// (indexOf gives -1, and -1+1 is 0). For example, "F1_photo" is stored as "PHOTO".
				fieldname = fieldname.substring(fieldname.indexOf("_")+1);
				List lstParameters = new ArrayList(3);
				lstParameters.add(objectId);
				lstParameters.add(fieldname.toUpperCase());
				lstParameters.add(saId);
				lstConditions.add(lstParameters);
			}
		}

		// An empty batch is never put into the map.
		if (!lstConditions.isEmpty()) {
			mapSqlParameters.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID, lstConditions);
		}
	}
	
	/**
	 * Counts each character above 127 twice, so "a中b" gives 4. A null or empty string gives 0.
	 */
	private int getStringLength(String str){
		if(str==null || str.length()==0)
			return 0;
		int totalLength=str.length();
		int len=totalLength;
		for(int i=0;i<len;i++){
			if(str.charAt(i)>127){
				totalLength++;
			}
		}
		return totalLength;
	}
	

	/** A second record under the same SQL text joins the first as a batch; equal parameters are kept once. */
	private static void putSQL(LinkedHashMap saveMap, String sql, List params) {
		List old = (List) saveMap.get(sql);
		if (old != null && !old.equals(params)) {
			// A flat first record such as ["7"] is wrapped as [["7"]] before ["8"] is added,
			// giving [["7"],["8"]]. A list whose first element is a List is already a batch.
			List rows = old.get(0) instanceof List ? old : new ArrayList(Arrays.asList(old));
			if (!rows.contains(params)) {
				rows.add(params);
			}
			params = rows;
		}
		saveMap.put(sql, params);
	}
}
