/*
 * Prepares one form for static publishing. The constructor reads the static record for a static id
 * under a tenant: the form id and the edit, check, hidden and read field lists. initStaticForm
 * then loads the form, its type, the server path, its fields and its sub-form fields through
 * initBaseData. It hands this object to the flow generator or the normal generator depending on
 * the form's isflow flag. The generators read everything back through the getters, so initBaseData
 * must run before any of them. formid, formType, form and dataidentifier are shared state, and
 * chgFormid together with viewReloadStaticPublish let a caller reload data for another form id.
 */
package com.evtetec.form.formstatic;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormStaticVO;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 表单静态化处理类
 */
public class FormStaticPublish {
	private String defaultPath;		// 模板中的资源的相对路径的前缀路径, 为当前的context path
	public String serverPath;		// 服务器的路径
	private HttpServletRequest request;		// 请求
	private String staticid;		// 静态化id
	private String formid;			// 表单视图id
	private String identifier = null;		// 租户code
	private LinkedHashMap defaultMap = null;		
	/**
	 * Filled by getAllFormFieldObj, first for the main form and then for each sub-form, keeping
	 * insertion order.
	 */
	private LinkedHashMap formFieldMap = new LinkedHashMap();	// 表单字段属性
	private List tableRelations;		// 子表关联关系
	private List formFields;			// 表单包含的所有字段
	private List subFormIds;			// 子表(多表单)的id集合
	/**
	 * 0 means not yet resolved or an unknown usehtml value; getFormTypeById sets 1 for graphic, 2
	 * for default, 3 for custom HTML and 4 for built-in application, and getFormType only resolves
	 * it while it is still 0.
	 */
	public int formType = 0;				// 表单的类型: 默认、图形化、独立、内置应用
	private FormBase form;				// 表单对象
	/**
	 * Cleared only when the form's isflow column is "1", which sends generation to StaticFlowForm.
	 */
	private boolean isDefForm = true;		// 是否为默认表单
	private String statichtml;			// 静态化内容
	private String staticEditFields;	// 可编辑字段
	private String staticCheckFields;	// 数据校验字段
	private String staticHiddenFields;	// 隐藏属性字段
	private String staticReadFields;	// 只读字段
	private StringBuffer normalFormJS;		// 默认表单js对应内容
	
	/**
	 * Tenant of the form's third-party database; empty when the table lives in the tenant's own
	 * database.
	 */
	private String dataidentifier;

	/**
	 * A blank identifier, including the literal text "null", falls back to the current context's
	 * tenant code. The static record is then read with that resolved identifier, so a missing
	 * record leaves formid and the field lists null.
	 */
	public FormStaticPublish(HttpServletRequest request, String staticid , String identifier){
		super();
		this.request = request;
		this.staticid = staticid;
		this.identifier = identifier == null ? "" : identifier;
		if(!StringUtil.hasValue(identifier) || identifier.equals("null")){
			this.identifier = ContextFactory.getContext().getTenantCode();
		}
		this.getStaticAttributeInfoById(staticid, this.identifier);
		defaultPath = request.getContextPath();
	}
	
	/**
	 * Returns true only when every generation step succeeded: the single flow JSP for flow forms,
	 * or both the edit and the view page for normal forms, where the view page is built only after
	 * the edit page succeeded.
	 */
	public boolean initStaticForm(){
		// 初始化基础数据
		this.initBaseData();
		String sqlForm = "select isflow from tf_horizon_form where id=?";
		// Graphic forms keep their isflow flag in a separate table; formType was already resolved
		// by initBaseData at this point.
		if(formType == 1){
			sqlForm = "select isflow from tf_horizon_form_graphics where id=?";
		}
		List lstFormParams = new ArrayList();
		lstFormParams.add(formid);
		List lstIsFlow = Access.getSingleList(sqlForm, lstFormParams, identifier);
		// No form row means nothing is generated.
		if(lstIsFlow == null || lstIsFlow.isEmpty()){
			return false;
		}
		String strIsFlow = String.valueOf(lstIsFlow.get(0));

		if (strIsFlow.equals("1")) {
			isDefForm = false;
		}
		if (!isDefForm) {
			StaticFlowForm flow = new StaticFlowForm();
			return flow.staticFlowForm(this, formType, identifier);
		}
		StaticNormalForm normal = new StaticNormalForm();

		// For normal forms, a table marked as third-party database overrides dataidentifier with
		// its dbidentifier, even when that equals the tenant identifier, unlike the check in
		// initBaseData.
		String sqlFormDb = "select b.dbidentifier from tf_horizon_form a,tf_horizon_table b where a.tableid=b.id and a.id=? and b.isthirddb='1'";
		List lstFormDb = Access.getSingleList(sqlFormDb, lstFormParams, identifier);
		if(lstFormDb!=null && lstFormDb.size()>0){
			String dataIdentifier = String.valueOf(lstFormDb.get(0));
			if(StringUtil.hasValue(dataIdentifier)){
				dataidentifier = dataIdentifier;
			}
		}

		boolean isEditOk = normal.staticNormalForm(this, formType, identifier);
		boolean isViewOk = false;
		if(isEditOk){
			isViewOk = normal.staticNormalViewForm(this, formType, identifier);
		}
		if(isEditOk && isViewOk){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Order matters here. The form type is resolved right after the default-form lookup, so a miss
	 * gives type 1 (graphic). The server path is computed before the graphic lookup because that
	 * lookup takes it. If neither lookup finds the form, a message is printed and the fields stay
	 * unloaded.
	 */
	private void initBaseData(){
		form = FormStaticOperSQL.getInstance().getDefaultForm(formid, identifier);
		// 获取表单类型
		this.getFormType();
		this.serverPath = this.getServerFilePath();
		if (form == null) {
			String filePath = this.serverPath;
			if(StringUtil.hasValue(filePath)){
				form = FormStaticOperSQL.getInstance().getGraphicForm(formid,	filePath, identifier);
			}
		}
		if (form == null) {
			String initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetFormById",request);
			FormStaticFun.println(initResult);
			return;
		}
		String tableIdentifier = form.getDbidentifier();
		String isThirdDb = form.getIsthirddb();
		// Example: for tenant "t1", a table in "db2" with isthirddb "1" gives dataidentifier
		// "db2"; "t1" itself, or an isthirddb other than "1", gives "".
		if(StringUtil.hasValue(tableIdentifier) && StringUtil.hasValue(isThirdDb) 
				&& isThirdDb.equals("1") && !identifier.equals(tableIdentifier)){
			this.dataidentifier = form.getDbidentifier();
		} else {
			this.dataidentifier = "";
		}
		// 获取表单的所有字段[包括数据库中字段]
		this.formFields = FormStaticOperSQL.getInstance().getTableFieldsByFormId(this.formid,form.getTablename(), identifier);
		this.formFields = FormStaticOperSQL.setStaticFormFields(this.formFields,formid);
		// Main-form fields are added with flag 1 and sub-form flag false; sub-forms below use 0
		// and true, all into the same map.
		FormStaticOperSQL.getInstance().getAllFormFieldObj(formid,form.getTablename(), formFieldMap, 1, identifier, formid, false);
		List subformids = FormStaticOperSQL.getInstance().getSubFormList(formid, identifier);
		if(subformids != null && subformids.size() != 0){
			int n = subformids.size();
			for(int i = 0; i < n; i++){
				String subformid = (String)subformids.get(i);
				FormBase subform = FormStaticOperSQL.getInstance().getDefaultForm(subformid, identifier);
				// A sub-form may be either kind, so the graphic lookup is tried when no default
				// form exists; a sub-form found as neither is skipped.
				if(subform == null){
					subform = FormStaticOperSQL.getInstance().getGraphicForm(subformid, identifier);
				}
				if(subform != null){
					FormStaticOperSQL.getInstance().getAllFormFieldObj(subformid,subform.getTablename(), formFieldMap, 0, identifier, formid,true);
				}
			}
		}
	}
	
	public void viewReloadStaticPublish() {
		this.initBaseData();
	}
	
	/**
	 * Returns the web application's real root directory with forward slashes.
	 */
	private String getServerFilePath(){
		HttpSession session = request.getSession();
		String filePath = session.getServletContext().getRealPath("");
		String serverInfo = session.getServletContext().getServerInfo();
		// On WebLogic the root comes from the resource URL instead. On Windows that path has a
		// slash before the drive, so "/C:/app/" becomes "C:/app/".
		if(serverInfo.toLowerCase().contains("weblogic")){
			try {
				URL url = session.getServletContext().getResource("/");
				filePath = url.getPath();
				if(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1){
					filePath = filePath.substring(1);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// The regex matches a single backslash, so "C:\app\web" becomes "C:/app/web".
		filePath = filePath.replaceAll("\\\\","/");
		return filePath;
	}
	
	private int getFormType() {
		if (formType == 0) {
			formType = getFormTypeById();
		}
		return formType;
	}
	
	/**
	 * A null form here means the default-form lookup failed, so the form is treated as graphic.
	 * The usehtml column decides the rest: empty or 0 gives 2, and 1 gives 3 when the loaded HTML
	 * code is non-empty, otherwise 2. 2 gives 4, and any other number gives 0. A non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	private int getFormTypeById(){
		if (form == null)
			return 1; // 图形化表单
		String sUserHtml = this.getDefaultForm().getUsehtml();
		int iUserHtml = sUserHtml == null || sUserHtml.length() == 0 ? 0: Integer.parseInt(sUserHtml);
		if (iUserHtml == 0)
			return 2; // 默认表单
		if (iUserHtml == 1) // 自定义
		{
			// The custom HTML is stored on the form object before its emptiness is checked.
			this.getDefaultForm().setHtmlcode(FormStaticOperSQL.getInstance().getFormHTMLCode(formid,identifier));
			if (this.getDefaultForm().getHtmlcode().length() == 0) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.htmlContentNull",request));
				return 2;
			} else {
				return 3;
			}
		} else if (iUserHtml == 2)
			return 4; // 内置应用
		else
			return 0;
	}
	
	/**
	 * 根据模板id去获取模板路径
	 * @param path
	 * @return 路径
	 */
	public String getFormTemplatePath(String path) {
		// Returns the stored template path for the given template id, or the argument unchanged
		// when no row matches.
		String sql="select t.TEMPLATE_PATH from TF_HORIZON_TEMPLATE t where t.id = ?";
		List param = new ArrayList(1);
		param.add(path);
		List lis = Access.getSingleList(sql, param, identifier);
		if(!lis.isEmpty()){
			return lis.get(0).toString();
		}else{
			return path;
		}
		
	 }
	public void addMustInputStyle(StringBuffer outHtml, String classNme,
			String fieldName) {
		// Passes only the output buffer and class name to the template utility.
		FormStaticTemplateUtil.addMustInputStyle(outHtml, classNme);
	}
	public void changReadonlySpanStyle( StringBuffer outHtml,
			 String value, String fieldName) {
		// Passes the resolved form type along with the value and field name.
		FormStaticTemplateUtil.changReadonlySpanStyle( outHtml, value, formType, fieldName);
	}
	
	/**
	 * True for every type except graphic, including the unresolved 0.
	 */
	public boolean isHTMLForm() {
		return formType != 1;
	}
	
	
	public String getJsScript(){
		if(form==null){
			return "";
		}else{
			return form.getJsscript();
		}
	}
	
	public String getAppPath() {
		return this.defaultPath;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public String getFormId() {
		return formid;
	}
	
	public String getStaticId() {
		return staticid;
	}
	
	public String getStaticEditFields() {
		return this.staticEditFields;
	}
	
	public String getStaticCheckFields() {
		return this.staticCheckFields;
	}
	
	public String getStaticReadFields() {
		return this.staticReadFields;
	}
	
	public String getStaticHiddenFields() {
		return this.staticHiddenFields;
	}
	
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}	

	public String getIdentifier() {
		return identifier;
	}

	
	/**
	 * The cast holds only for non-graphic forms; getFormName and getTablename test formType 1 to
	 * choose between this and getGraphicForm.
	 */
	public Form getDefaultForm(){
		return (Form)form;
	}
	
	public GraphicForm getGraphicForm(){
		return (GraphicForm)form;
	}
	
	public FormBase getForm(){
		return this.form;
	}
	
	public String getFormName(){
		if(this.form == null){
			return "";
		}
		if (formType == 1){
			return this.getGraphicForm().getFlowformname();
		}else{
			return this.getDefaultForm().getFormName();
		}
	}

	public int getStaticFormType() {
		return this.formType;
	}

	public LinkedHashMap getFormFieldMap() {
		return this.formFieldMap;
	}

	public String getTablename(){
		if(this.form==null){
			return "";
		}
		if(formType==1){
			return this.getGraphicForm().getTablename();
		}else{
			return this.getDefaultForm().getTablename();
		}
	}
	
	public boolean getSaveLocal() {
		if(this.form != null){
			// Only a saveLocal value of 1 counts as saving locally.
			return this.form.getSaveLocal() == 1;
		}else{
			return false;
		}
	}

	public LinkedHashMap getDefaultMap() {
		return this.defaultMap;
	}
	
	public List getTableRelations() {
		return this.tableRelations;
	}

	public List getFormFields() {
		return this.formFields;
	}

	public String getStaticHtml() {
		return this.statichtml;
	}

	public void chgFormid(String formid,boolean isSubForm){
		// Later loads, such as viewReloadStaticPublish, and getFormId use the new id.
		this.formid=formid;
	}
	
	public List getSubFormIds(){
		// Created lazily so callers always get a non-null list they can add to.
		if(this.subFormIds == null){
			this.subFormIds = new ArrayList();
		}
		return this.subFormIds;
	}
	
	public boolean isDefForm() {
		return this.isDefForm;
	}

	public void setDefForm(boolean isDefForm) {
		this.isDefForm = isDefForm;
	}
	
	public void setNormalFormJS(StringBuffer js){
		this.normalFormJS = js;
	}
	
	public StringBuffer getNoramlFormJS(){
		return this.normalFormJS;
	}

	public String getDataidentifier() {
		return dataidentifier;
	}
	
	/**
	 * 获取静态化对象属性 
	 * @param id 静态化id
	 * @param dbIdentifier 数据源id
	 */
	private void getStaticAttributeInfoById(String id, String dbIdentifier) {
		String sql = "select *  from tf_horizon_form_static where id=? ";
		List lstConditions = new ArrayList();
		lstConditions.add(id);
		// When no row exists, formid and every static field list keep their previous values, which
		// are null on first construction.
		FormStaticVO vo = (FormStaticVO)Access.getSingleObject(sql, lstConditions,FormStaticVO.class,dbIdentifier);
		if (vo != null) {
			this.formid = vo.getFormid();
			this.staticEditFields = vo.getEditfield();
			this.staticCheckFields = vo.getCheckfield();
			this.staticHiddenFields = vo.getHiddenfield();
			this.staticReadFields = vo.getReadfield();
		}
	}

}
