/*
 * Holds the state for filling one static form with data, and produces field HTML and script
 * through helper classes. A constructor fixes the request, form id, data id, table name and
 * identifier, and builds the default placeholder map. Then assignNormalValue or assignFlowValue
 * must run, because both call initFormValue, which loads sub forms, fields and row data and
 * rewrites the editable, read-only and hidden field JSON. Most output methods later hand this
 * object to the parse helpers, which read its public fields. Main-table attachment maps are loaded
 * on first use and kept for later calls.
 */
package com.evtetec.form.formstatic.assignvalue;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignAttachmentValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignCustomValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignDictValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignFlexAttachmentValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignIncludeViewValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignOpinionValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignOptionValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignSerialValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignSignValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignUserDeptValue;
import com.evtetec.form.formstatic.assignvalue.parse.StaticAssignWordValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class StaticAssignValue {
	 
	public HttpServletRequest request;
	 
	public String formid;
	public String dataid;
	public String identifier = null;
	public String defaultPath;
	
	/**
	 * Placeholder keys and values taken from the request. Every key found in the field JSON
	 * strings or in the form script is replaced by its value, and assignNormalValue merges
	 * replaceMap into it.
	 */
	public LinkedHashMap defaultMap = null;
	 
	public Map attachments;
	public Map attachmentsFlex;

	private String parentid = null;
	/**
	 * Keyed by upper-case table name. When dataid is empty, the entry for this table names the
	 * parent row whose data and attachments are reused.
	 */
	private LinkedHashMap parentMap = null;
	
	public LinkedHashMap replaceMap = null;
 
	public LinkedHashMap<String,String> controlMap = null;
 
	private String tablename = "";
	 
	public boolean isDefForm = false;
	
	private List<FormField> lstFormFields;
	
	/**
	 * Built once in the constructors, so entries that assignNormalValue later merges into
	 * defaultMap do not appear in this text.
	 */
	public String defaultMap4Json = "";

	/**
	 * Each of these five fields holds JSON text. The first three start empty and are only set by
	 * initFormValue when the matching argument has a value.
	 */
	public String editFields = "";//全部可编辑的字段
	public String readFields = "";//全部只读字段
	public String hiddenFields = "";//隐藏的字段
	public String checkFields = "";//需要校验的字段
	public String resultFlowFields = "";//控制执行结果
	
	public List lstModuleValue = null;
	public List tableRelations = null;
	public List subformids = null;
	public int formType;
	 
	/**
	 * Set to "1" only when initFormValue finds no module data for the row.
	 */
	public String isNewData = "0";//是否新建数据1,新建数据。0,修改数据
	
	/**
	 * Set false when the secret-level check fails; initFormValue then returns before loading any
	 * data.
	 */
	public boolean formDataAuth = true;//数据权限
	
	/**
	 * Stays empty when the table's data source is the same as identifier; otherwise it holds that
	 * source and is passed on to the attachment copy and the permission check.
	 */
	public String dataIdentifier ="";//数据库
 
	/**
	 * An identifier that is empty or the text "null" is replaced by the tenant code from the
	 * context. The request must not be null, since its context path and default map are read here.
	 */
	public StaticAssignValue(HttpServletRequest request,String formid,String dataid,String tablename,String identifier){
		this.request = request;
		this.formid = formid;
		this.dataid = dataid;
		this.tablename = tablename;
		this.identifier = identifier;
		if (!StringUtil.hasValue(identifier) 
				|| identifier.equals("null")) {
			this.identifier = ContextFactory.getContext().getTenantCode();
		}
		defaultPath = request.getContextPath();
		defaultMap = FormStaticFun.getDefaultReplaceMap(request);
		defaultMap4Json = JsonUtil.mapToJson(defaultMap);
	}
	
	/**
	 * Same as the other constructor, but it also keeps replaceMap, which only assignNormalValue
	 * merges into defaultMap.
	 */
	public StaticAssignValue(HttpServletRequest request,String formid,String dataid,String tablename,LinkedHashMap replaceMap,String identifier){
		this.request = request;
		this.formid = formid;
		this.dataid = dataid;
		this.tablename = tablename;
		this.replaceMap = replaceMap;
		this.identifier = identifier;
		if (!StringUtil.hasValue(identifier) 
				|| identifier.equals("null")) {
			this.identifier = ContextFactory.getContext().getTenantCode();
		}
		defaultPath = request.getContextPath();
		defaultMap = FormStaticFun.getDefaultReplaceMap(request);
		defaultMap4Json = JsonUtil.mapToJson(defaultMap);
	}
	
	//初始化普通表单
	public void assignNormalValue(int formType,LinkedHashMap parentMap,LinkedHashMap extraHashMap,String editFields,String readFields,String hiddenFields){
		this.parentMap = parentMap;
		this.isDefForm = true;
		this.formType = formType;
		// Entries in replaceMap override defaultMap entries that have the same key, before
		// initFormValue uses the map.
		if(this.replaceMap!=null){
			defaultMap.putAll(this.replaceMap);
		}
		
		initFormValue(editFields, readFields, hiddenFields);
	}
	
	//初始化流程表单
	public void assignFlowValue(int formType,LinkedHashMap parentMap,String editFields,String readFields,String hiddenFields){
		// Unlike the normal form, replaceMap is not merged here. Because isDefForm is false, the
		// data permission check in initFormValue is skipped.
		this.isDefForm = false;
		this.parentMap = parentMap;
		this.formType = formType;
		
		initFormValue(editFields, readFields, hiddenFields);
	}
	
	/**
	 * Steps run in this order: event defaults for new data, sub form list, data source, relations
	 * and fields, the optional permission check, copying from a parent, then loading module data
	 * and rewriting the field JSON. dataid must not be null, since its length is read.
	 */
	@SuppressWarnings("unchecked")
	private void initFormValue(String editFields,String readFields,String hiddenFields){
		//获取表单默认替换的值（辅助功能）
		if (this.dataid.length()==0) 
			FormStaticFun.getReplaceMapFromEvent(this.request, this.formid, this.dataid, this.defaultMap, this.identifier);
		
		//查找此表单有哪些子表
		subformids = FormStaticOperSQL.getInstance().getSubFormList(this.formid, this.identifier);	
		// A null result becomes an empty list, so later users such as outPutFormButtons receive a
		// list and not null.
		if (subformids==null) 
			subformids = new ArrayList(0);
		String tableIdentifier = FormStaticSQL.getTableDbSourceByTablename(this.tablename,this.identifier);
		String tmpDb = this.identifier;
		// Example: with identifier "a" and table source "b", dataIdentifier becomes "b" and module
		// data is read from "b". An empty source, or a source equal to "a", keeps the read on "a".
		if(StringUtil.hasValue(tableIdentifier)&&!this.identifier.equals(tableIdentifier)){
			//数据跟表不同库
			this.dataIdentifier = tableIdentifier;
			tmpDb = tableIdentifier;
		}
		else{
			this.dataIdentifier = "";
		}
 
		this.tableRelations = FormStaticOperSQL.getInstance().getTableRelationsById( this.formid, this.identifier);
		lstFormFields = FormStaticOperSQL.getInstance().getTableFieldsByFormId( this.formid, this.tablename, this.identifier);
		
		// parentid starts equal to dataid and is the row id passed to the module data query.
		this.parentid = this.dataid;
		//普通表单打开已有数据且开启密级校验时，校验当前用户的数据权限
		if(this.isDefForm && this.dataid.length() > 0){
			if(null!=lstFormFields && lstFormFields.size()>0){
				ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();		
				Map map = configInfo.getProjectConfigItems("secretlevelsafe");
				if(null!=map && !map.isEmpty()){
					String secLevelSwitch = (String) map.get("secretlevelstart");
					if (secLevelSwitch.equals("on")) {
						this.formDataAuth = StaticAssignValueUtil.validateFormDataAuth(SessionUtil.getUserId(this.request.getSession()),this.identifier, this.dataIdentifier, lstFormFields, this.tablename, this.dataid, this.formid);
						// Returning here leaves lstModuleValue null and the three field strings
						// empty, while formDataAuth tells callers the data is denied.
						if (!this.formDataAuth) return;
					}
				}
			}
		}
		
		
		// For a new record with a parent map, the parent row for this table is looked up. If one
		// exists, a fresh UUID becomes dataid and the parent's attachments are copied to it.
		if(this.parentMap!=null&&this.dataid.length()==0){
			this.parentid = (String)this.parentMap.get(this.tablename.toUpperCase());
			if(this.parentid!=null&&this.parentid.length()!=0){
					//复制数据
					this.dataid = Access.getUUID();//数据新建
					FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.dataCopyStart", this.request));
					//复制附件
					if(StaticAssignValueUtil.copyAttachFromParent(this.dataIdentifier,this.parentid,
							this.identifier,this.dataid,this.tablename,this.request)){
						FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.dataCopyOK", this.request));
						// After a successful copy the method returns at once, so no module data is
						// loaded and the field strings stay empty. If the copy fails, dataid is
						// reset to empty and loading goes on with parentid, so the parent row's
						// values fill the form.
						return;
					}else{
						this.dataid = "";
					}
				}else{
					// No parent id for this table, so parentid falls back to the empty dataid.
					this.parentid = this.dataid;
				}
		}
		
		// Filled by getModuleValue4Static, then passed to assignJSonModuleValue to match form
		// fields to their tables.
		LinkedHashMap<String,String> mapFormRTable = new LinkedHashMap<String,String>();
		 
		//获取模块数据
		List module_value = FormStaticOperSQL.getInstance().getModuleValue4Static(this.tablename, this.parentid, lstFormFields, subformids, tableRelations, this.identifier,this.formid,mapFormRTable,tmpDb);
		this.lstModuleValue = module_value;
		
		if(module_value!=null&&!module_value.isEmpty()){
			// Only the first row is used as the main record's values.
			HashMap map = (HashMap)module_value.get(0);
			
			// Each list that has a value is parsed as a JSON object, filled with module values,
			// and written back as text into the matching field.
			if(StringUtil.hasValue(editFields)){
				JSONObject jsonEdit = JSONObject.fromObject(editFields);
				jsonEdit = StaticAssignValueUtil.assignJSonModuleValue(jsonEdit, map,mapFormRTable,this.tableRelations,
						this.lstModuleValue,this.dataid,this.identifier,this.request);
				this.editFields = jsonEdit.toString();
			}
			if(StringUtil.hasValue(readFields)){
				JSONObject jsonRead = JSONObject.fromObject(readFields);
				jsonRead = StaticAssignValueUtil.assignJSonModuleValue(jsonRead, map,mapFormRTable,this.tableRelations,
						this.lstModuleValue,this.dataid,this.identifier,this.request);
				this.readFields = jsonRead.toString();
			}
			if(StringUtil.hasValue(hiddenFields)){
				JSONObject jsonHid = JSONObject.fromObject(hiddenFields);
				jsonHid = StaticAssignValueUtil.assignJSonModuleValue(jsonHid, map,mapFormRTable,this.tableRelations,
						this.lstModuleValue,this.dataid,this.identifier,this.request);
				this.hiddenFields = jsonHid.toString();
			}
			
			// Each key is replaced as literal text in all three strings, in map order. For
			// example, key "#u#" mapped to "x1" turns {"a":"#u#"} into {"a":"x1"}.
			if (defaultMap!=null && defaultMap.size()>0) {
				for (Iterator it = defaultMap.keySet().iterator(); it.hasNext();) {
					String sDefaultKey = (String) it.next();
					String sDefaultValue = FormStaticFun.getValueFromMap(defaultMap, sDefaultKey);
					this.editFields = this.editFields.replace(sDefaultKey, sDefaultValue);
					this.hiddenFields = this.hiddenFields.replace(sDefaultKey, sDefaultValue);
					this.readFields = this.readFields.replace(sDefaultKey, sDefaultValue);
				}
			}
		}else{
			// No row was found, so the record counts as new. The lists only go through a JSON
			// parse and reserialise before the same placeholder replacement.
			this.isNewData = "1";
			//只处理默认值
			if(StringUtil.hasValue(editFields)) this.editFields = JSONObject.fromObject(editFields).toString();
			if(StringUtil.hasValue(hiddenFields)) this.hiddenFields = JSONObject.fromObject(hiddenFields).toString();
			if(StringUtil.hasValue(readFields)) this.readFields =JSONObject.fromObject(readFields).toString();
			
			if (defaultMap!=null && defaultMap.size()>0) {

				for (Iterator it = defaultMap.keySet().iterator(); it.hasNext();) {
					String sDefaultKey = (String) it.next();
					String sDefaultValue = FormStaticFun.getValueFromMap(defaultMap, sDefaultKey);
					this.editFields = this.editFields.replace(sDefaultKey, sDefaultValue);
					this.hiddenFields = this.hiddenFields.replace(sDefaultKey, sDefaultValue);
					this.readFields = this.readFields.replace(sDefaultKey, sDefaultValue);
				}
			}
		}
	}
	
	
	/**
	 * Everything up to the first underscore is dropped from the key, so "f_doc" gives "doc", and a
	 * key without an underscore is kept whole. Main-table attachments are loaded once for dataid
	 * and cached. Other rows are fetched again for rdataid on each call and give null when storage
	 * returns null.
	 */
	public List getAttachment(String key,boolean ismaintable,String rdataid){
		key = key.substring(key.indexOf("_")+1);
		if(ismaintable){
			if(attachments==null){
				// The identifier-specific store is used only when validateIdentifier accepts the
				// identifier.
				if(FormStaticFun.validateIdentifier(identifier)){
					attachments = AttachmentUtil.getStorageAttachments(dataid,identifier);
				}else{
					attachments = AttachmentUtil.getStorageAttachments(dataid);
				}
				
				if(attachments==null){
					// Caching an empty map stops later calls from reloading when storage returned
					// nothing.
					attachments = new HashMap();
				}
			}
			
			return (List)attachments.get(key);
		}else{
			Map rattachments = new HashMap();
			if(FormStaticFun.validateIdentifier(identifier)){
				rattachments = AttachmentUtil.getStorageAttachments(rdataid,identifier);
			}else{
				rattachments = AttachmentUtil.getStorageAttachments(rdataid);
			}
			
			if(rattachments==null){
				return null;
			}else{
				return (List)rattachments.get(key);
			}
		}
	
	}
	
	/**
	 * Works like getAttachment but reads from attachementDb. If that id is rejected, the
	 * main-table cache becomes an empty map and other rows look up an empty map, so both return
	 * null for any key.
	 */
	public List getAttachmentFlex(String key,boolean ismaintable,String rdataid, String attachementDb){
		key = key.substring(key.indexOf("_")+1);
		if(ismaintable){
			if (attachmentsFlex ==  null) {
				if (FormStaticFun.validateIdentifier(attachementDb))
		 			attachmentsFlex = AttachmentUtil.getStorageAttachments(dataid, attachementDb);
				if (attachmentsFlex==null) 
					attachmentsFlex = new HashMap();
			}
			return (List)attachmentsFlex.get(key);
		}else{
			Map rattachments = new HashMap();
			if(FormStaticFun.validateIdentifier(attachementDb)){
				rattachments = AttachmentUtil.getStorageAttachments(rdataid,attachementDb);
			}
			
			if(rattachments==null){
				return null;
			}else{
				return (List)rattachments.get(key);
			}
		}
	
	}
	
	/**
	 * Looks up the lower-cased key in the editable, then read-only, then hidden JSON, parsing each
	 * from its string on every call. A found value is parsed as JSON and stored back as text.
	 * json-lib's getString throws when the key is absent, which moves the search to the next
	 * group. A key found with an empty value in the editable JSON returns null at once, and a key
	 * found in no group returns the whole hidden JSON object.
	 */
	public JSONObject getStaticFormJSONOField(String key,boolean isNormalForm){
		JSONObject jsonFields = null;
		JSONObject jsonEdit = JSONObject.fromObject(this.editFields);
		JSONObject jsonRead = JSONObject.fromObject(this.readFields);
		JSONObject jsonHid = JSONObject.fromObject(this.hiddenFields);
		
		//依次在可编辑、只读、隐藏字段中查找
		try {
			String kv = jsonEdit.getString(key.toLowerCase());
			if(StringUtil.hasValue(kv)){
				jsonFields = jsonEdit;
				kv = jsonFields.getString(key.toLowerCase());
				if(StringUtil.hasValue(kv)){
					JSONObject myJSON2 = JSONObject.fromObject(kv);
					jsonFields.put(key.toLowerCase(), myJSON2.toString());
				}
			}
			return jsonFields;
		} catch (Exception e) {
		}
		try {
			String kv = jsonRead.getString(key.toLowerCase());
			if(StringUtil.hasValue(kv)){
				jsonFields = jsonRead;
				kv = jsonFields.getString(key.toLowerCase());
				if(StringUtil.hasValue(kv)){
					JSONObject myJSON2 = JSONObject.fromObject(kv);
					jsonFields.put(key.toLowerCase(), myJSON2.toString());
				}
			} 
			return jsonFields;
		} catch (Exception e) {
		}
		try {
			jsonFields = jsonHid;
			String kv = jsonFields.getString(key.toLowerCase());
			if(StringUtil.hasValue(kv)){
				JSONObject myJSON2 = JSONObject.fromObject(kv);
				jsonFields.put(key.toLowerCase(), myJSON2.toString());
			}
			return jsonFields;
		} catch (Exception e) {
		}
		
		return jsonFields;
	}
	
	/**
	 * 输出包含图片
	 */
	public String outputHaveImages(String key,boolean signFlag,String encrypt){
		return StaticAssignAttachmentValue.outputHaveImages(this,key, signFlag, encrypt);
	}
	
	public String outAttachHTML(String key,boolean signFlag,boolean encrypt,int atttype){
		return StaticAssignAttachmentValue.outAttachHTML(this,key, signFlag, encrypt, atttype);
	}
	
	public String outFlexAttachHTML(String key,boolean signFlag,boolean encrypt,int atttype,String fieldName){
		return StaticAssignFlexAttachmentValue.outAttachFlexHTML(this,key, signFlag, encrypt, atttype, fieldName);
	}
	public String outFlexAttachImgHTML(String key,boolean signFlag,boolean encrypt,int atttype,String fieldName){
		return StaticAssignFlexAttachmentValue.outAttachImgFlexHtml(this,key, signFlag, encrypt, atttype, fieldName);
	}
	
	
	public String outPutIncludeView(String key,String defaultValue){
		return StaticAssignIncludeViewValue.outPutIncludeView(this, key,defaultValue);
	}
	
	public String outPutWord(String key,String defaultValue){
		return StaticAssignWordValue.outPutWord(this,key, defaultValue);
	}
	
	public String outPutPersonSign(String key){
		return StaticAssignSignValue.outPutPersonSign(this, key);
	}
	
	public String outPutOptionHtml(String key,int defaultType,String tabindex,int selectType){
		return StaticAssignOptionValue.outPutOptionHtml(this,key, defaultType, tabindex,selectType);
	}
	
	public String outPutSecLevelOptionHtml(String key,int defaultType,String tabindex,int selectType){
		return StaticAssignOptionValue.outPutSecLevelOptionHtml(this,key, defaultType, tabindex,selectType);
	}
	
	public String outPutDictHtml(String key,int defaultType,String tabindex){
		return StaticAssignDictValue.outPutDictHtml(this,key, defaultType, tabindex);
	}
	
	public String outPutUserDeptHtml(int selScrop,int defaultType,String key,String tabindex){
		return StaticAssignUserDeptValue.outPutUserDept(this,selScrop, defaultType, key, tabindex);
	}
	
	public String outPutSerialHtml(String key){
		return StaticAssignSerialValue.outPutSerialHtml(this,key);
	}
	
	public String outPutOpinion(String columnName){
		return StaticAssignOpinionValue.outPutCommonOpinionHtml(this,columnName);
	}
	public String outPutCustom(String key){
		return StaticAssignCustomValue.outPutCustom(this,key);
	}
	/**
	 * subformids stays null until initFormValue has run.
	 */
	public String outPutFormButtons(boolean needCheckAuth){
		return StaticAssignValueUtil.getFormButtons(needCheckAuth,subformids,request,formid,identifier).toString();
	}
	
	/**
	 * Before initFormValue runs, subformids is null and only the main form's script is emitted.
	 */
	public String outPutFormJS(){
		return StaticAssignFormJSValue.outPutFormJS(this,subformids);
	}
	
	/**
	 * Looks up the text for key through LangUtil, using this object's request.
	 */
	public String getMultLanguageTipInfo(String key){
		return LangUtil.getOutPutLanguageInfo(key, this.request);
	}
}
