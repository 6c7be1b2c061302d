/*
 * Loads a form definition and the permissions for one form id and one data record, picks how the
 * form is rendered, and then builds the form's HTML, print HTML, buttons or mobile XML. formInit
 * (or wapInit for mobile) must run first. It fills the shared fields: form, formType, formFields,
 * controlMap, defaultMap, dataid and the data sources. It also checks form access, record access
 * and secret level, and may copy attachments and opinions from a parent record. The renderer
 * singletons receive this object and read those fields through its getters. A non-empty initResult
 * marks a failed init, and generationHtml and getFormXMLInfo show that message instead of the
 * form.
 */
package com.evtetec.workflow.form;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.form.FormView4FormParseInterface;
import com.evtetec.module.StorageAttachment;
import com.evtetec.permission.secretlevel.SecretLevelAction;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.html.CustomHTML;
import com.evtetec.workflow.form.html.DefaultHTML;
import com.evtetec.workflow.form.html.GraphicFormHTML;
import com.evtetec.workflow.form.html.StaticHTML;
import com.evtetec.workflow.form.html.WapXMLInfo;
import com.evtetec.workflow.form.html.XMLHTML;
import com.evtetec.workflow.form.opinion.OpinionInfo;
import com.evtetec.workflow.form.parse.Opinion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 表单工具，用于表单权限控制，表单生成等
 */
public abstract class FormUtil implements FormView4FormParseInterface {
	// 表单id
	protected String formid;
	// 数据主键UUID
	protected String dataid;
	// 父数据主键UUID
	protected String parentid = null;
	// 从父数据拷贝数据的映射。key:主表名大写，value:父主键UUID
	protected LinkedHashMap parentMap = null;
	// 数据源
	protected String identifier = null;

	// 字段权限控制表，key: edit/check/hidden/read 等
	protected LinkedHashMap controlMap = null;
	// 替换变量MAP,可传入
	protected LinkedHashMap replaceMap = null;
	// 替换变量MAP,默认
	protected LinkedHashMap defaultMap = null;

	// 表关系信息，包括主表，子表信息等
	protected List tableRelations;
	// 表单ID对应的表信息
	protected List formFields;
	// 附件
	protected Map attachments;
	/**
	 * Cache of main-record attachments for getAttachmentFlex, kept apart from attachments because
	 * it is loaded from a data source the caller passes in.
	 */
	protected Map attachmentsFlex;
	// 子表id，用于关联信息，考虑弹出框子表为一个
	protected List subFormIds;
	// 基础表
	protected FormBase form;

	/**
	 * Web application context path taken from the request in formInit and returned by getAppPath;
	 * it stays null when formInit had no request or only wapInit ran.
	 */
	protected String defaultPath;
	// 请求
	protected HttpServletRequest request;

	/**
	 * Empty means init succeeded; any early return in init or wapInit stores a localized error
	 * message here instead.
	 */
	protected String initResult = "";
	// 静态表单HTML
	protected String statichtml;
	// 数据所在数据源
	protected String dataidentifier;
	// 当前session中登录的数据源
	protected String sessionDbidentifier;
	// 流程表单form路径
	protected String formOpenPath;
	// 表单类型 0-表单类型错误，1-图形表单，2-默认表单，3-手工录入表单，4-XML表单，5-静态表单
	protected int formType = 0;

	// 用户权限
	protected int userAuth = 1; // 0--无权访问，1-可读可写，2-只读
	// 判断是否为默认表单
	protected boolean isDefForm = true;

	/**
	 * 表单初始化
	 * 
	 * @param formParamBean
	 *            表单参数Bean
	 */
	public void formInit(FormParameterBean formParamBean) {
		// The request must be read first, because defaultPath and every later request-based lookup
		// in init use it.
		request = formParamBean.getRequest();
		formid = formParamBean.getFormid();

		// Normalizes a missing dataid to "" so the later dataid.length() checks in init can tell a
		// new record (0) from an existing one without null checks.
		dataid = StringUtil.hasValue(formParamBean.getDataid()) ? formParamBean.getDataid() : "";

		// The data source comes from the current context's tenant code, not from the request
		// itself; without a request, identifier, sessionDbidentifier and defaultPath stay null.
		if (request != null) {
			identifier = ContextFactory.getContext().getTenantCode();
			sessionDbidentifier = ContextFactory.getContext().getTenantCode();
			defaultPath = request.getContextPath();
			if (!StringUtil.hasValue(identifier) || identifier.equals("null")) {
				identifier = sessionDbidentifier;
			}
		}

		// The replace map is kept only when it has entries; init merges it over defaultMap so
		// caller values win over the defaults.
		if (formParamBean.getReplaceMap() != null && formParamBean.getReplaceMap().size() > 0) {
			replaceMap = formParamBean.getReplaceMap();
		}

		if (formParamBean.getParentMap() != null && formParamBean.getParentMap().size() > 0) {
			parentMap = formParamBean.getParentMap();
		}

		// Opening with "ReadDocument" starts the user at read-only (2); init later keeps the
		// larger of this and the record permission, so read-only cannot be raised back to 1 there.
		if (StringUtil.hasValue(formParamBean.getOpenflag()) && formParamBean.getOpenflag().equals("ReadDocument")) {
			userAuth = 2;
		}

		// A caller-supplied control map means field permissions are already decided, so isDefForm
		// false makes init skip both the form-level and the record-level permission checks.
		if (formParamBean.getControlMap() != null) {
			controlMap = formParamBean.getControlMap();
			isDefForm = false;
		}

		// 设置静态表单html生成
		if (StringUtil.hasValue(formParamBean.getWorkid())) {
			dataid = formParamBean.getWorkid();
			statichtml = formParamBean.getHtml();
			formType = 5;
		}
		// A field-permission id also clears isDefForm and replaces any control map from the bean
		// with the one loaded for that id and form.
		if (StringUtil.hasValue(formParamBean.getFormFieldsAuthId())) {
			isDefForm = false;
			controlMap = FormStaticSQL.getInstance().getFormFieldsAuthMapById(formParamBean.getFormFieldsAuthId(),formParamBean.getFormid(), identifier);// 获取权限对应的id
			// Each of the four lists is a "|"-separated string of prefixed field names that
			// changeFormFieldContent strips, e.g. edit "T1_NAME|T1_AGE" becomes "NAME|AGE".
			if (!(controlMap == null || controlMap.isEmpty() || controlMap.size() <= 0)) {
				//字段权限，修正成界面能识别的格式
				String edit = (String) controlMap.get("edit");// 可写
				if (StringUtil.hasValue(edit)) {
					edit = changeFormFieldContent(edit);
					controlMap.put("edit", edit);
				}
				String check = (String) controlMap.get("check");// 必填
				if (StringUtil.hasValue(check)) {
					check = changeFormFieldContent(check);
					controlMap.put("check", check);
				}
				String hidden = (String) controlMap.get("hidden");// 隐藏
				if (StringUtil.hasValue(hidden)) {
					hidden = changeFormFieldContent(hidden);
					controlMap.put("hidden", hidden);
				}
				String read = (String) controlMap.get("read");// 只读
				if (StringUtil.hasValue(read)) {
					read = changeFormFieldContent(read);
					controlMap.put("read", read);
				}
			}
		}
		// Passes the field, which holds the bean's parent map only when that map was non-empty and
		// otherwise stays null.
		this.init(parentMap);
	}

	/**
	 * 手机表单初始化，url访问
	 */
	public void wapInit(String userid, String formid, String dataid, LinkedHashMap controlMap, String dbIdentifier) {
		// The mobile path does no form-access, record-permission or secret-level check, builds no
		// defaultMap, does no parent copy and does not set request, so parentid simply equals
		// dataid.
		this.controlMap = controlMap;
		this.formid = formid;
		this.dataid = dataid;
		this.parentid = dataid;
		this.identifier = dbIdentifier;

		// 获取默认表单
		form = FormStaticSQL.getInstance().getDefaultForm(formid, identifier);
		tableRelations = FormStaticSQL.getInstance().getTableRelationsById(formid, identifier);

		// 如果默认表单为空，获取图形表单
		if (form == null) {
			form = FormStaticSQL.getInstance().getGraphicForm(formid, identifier);
			formType = 1;
		} else {
			getFormType();
		}
		// On failure only initResult is set; formFields is left unloaded.
		if (form == null) {
			initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetFormById",
					request);
			return;
		}
		// 表信息
		formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), identifier);
	}

	/**
	 * 表单初始化
	 * 
	 * @param parentMap
	 *            从父数据拷贝数据的映射。key:主表名大写，value:父主键UUID
	 */
	private void init(LinkedHashMap parentMap) {
		// formid needs at least two characters, since substring(0, 2) throws otherwise; ids
		// starting with "WF" in any case return here with no form, defaultMap or permissions
		// loaded.
		if (formid.substring(0, 2).equalsIgnoreCase("WF")) {
			return;
		}
		this.parentMap = parentMap;
		// defaultMap is built from the request before anything else, because the permission check,
		// getHaveAuth and the renderers all read it.
		defaultMap = FormStaticFun.getDefaultReplaceMap(request);
		// Form-level access is checked only for default forms, that is, with no control map and no
		// field-permission id.
		if (isDefForm && !FormStaticFun.isHaveFormAuth(formid, request)) {
			initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.illegalAccess", request);
			return;
		}
		if (replaceMap != null) {
			defaultMap.putAll(replaceMap);
		}

		// 通过url访问指定字段赋初试值
		if (dataid.length() == 0) {
			FormStaticFun.getReplaceMapFromEvent(request, formid, dataid, defaultMap, identifier);
		}
		// 获取默认表单
		form = FormStaticSQL.getInstance().getDefaultForm(formid, identifier);
		tableRelations = FormStaticSQL.getInstance().getTableRelationsById(formid, identifier);
		// getFormType runs before the graphic fallback; if no default form was found,
		// getFormTypeById returns 1, so a graphic form loaded below is already typed 1.
		getFormType();
		// 如果默认表单为空，获取图形表单
		if (form == null) {
			// Graphic form lookup needs the application's real disk path; on WebLogic it is taken
			// from the "/" resource URL instead, keeping the getRealPath value if the URL is
			// malformed.
			HttpSession session = request.getSession();
			String filePath = session.getServletContext().getRealPath("");
			String serverInfo = session.getServletContext().getServerInfo();
			if (serverInfo.toLowerCase().contains("weblogic")) {
				try {
					URL url = session.getServletContext().getResource("/");
					filePath = url.getPath();
					if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
						// The URL path starts with "/" before the drive letter on Windows, e.g.
						// "/C:/app/" becomes "C:/app/".
						filePath = filePath.substring(1);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			form = FormStaticSQL.getInstance().getGraphicForm(formid, filePath, identifier);
		}
		if (form == null) {
			initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.cannotGetFormById",
					request);
			return;
		}

		// Record data lives in a separate data source only when the form is marked third-party
		// ("1") and names a source different from identifier; otherwise "" tells later code to use
		// identifier.
		String tableIdentifier = form.getDbidentifier();
		String isThirdDb = form.getIsthirddb();
		if (StringUtil.hasValue(tableIdentifier) && StringUtil.hasValue(isThirdDb) && isThirdDb.equals("1") && !identifier.equals(tableIdentifier)) {
			dataidentifier = tableIdentifier;
		} else {
			dataidentifier = "";
		}
		formOpenPath = form.getOpenpath();
		// 表信息
		formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, form.getTablename(), identifier);

		// 判断权限
		if (isDefForm && dataid.length() > 0) {
			int tmpAuth = getHaveAuth();
			if (tmpAuth == 0) { // 0--无权访问，1-可读可写，2-只读
				userAuth = 0;
				initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.noAuthToViewData",
						request);
				return;
			} else {
				userAuth = tmpAuth >= userAuth ? tmpAuth : userAuth;
			}
		}
		//检测人员密级和数据密级
		if(dataid.length()>0){
			ConfigurationInfo configInfo=ConfigurationInfoFactory.getConfigurationInfo();
			Map map=configInfo.getProjectConfigItems("secretlevelsafe");
			if(!(map==null||map.isEmpty())){
				String secretlevelstart=(String)map.get("secretlevelstart");
				
				if("on".equals(secretlevelstart)){
					String secretLevelSql="select SECRETLEVEL from TP_USER_SECRETLEVEL where USERID = ?";
					List secretLevelPara=new ArrayList(1);
					String userId=SessionUtil.getUserId(request.getSession());
					secretLevelPara.add(userId);
					// The user's level is read from identifier; a user with no row is treated as
					// level "0", so any record with a positive level is refused.
					List secretLevelList=Access.getSingleList(secretLevelSql, secretLevelPara, identifier);
					String userSecretLevel=null;
					if(secretLevelList!=null&&secretLevelList.size()!=0){
						userSecretLevel=(String)secretLevelList.get(0);
					}
					if(userSecretLevel==null){//用户没有密级信息的分配 默认其为0
						userSecretLevel="0";
					}
					// The record's level is read from dataidentifier when the data lives there,
					// otherwise from identifier.
					String tmpDb=identifier;
					if(StringUtil.hasValue(dataidentifier)){
						tmpDb=dataidentifier;
					}
					String fieldname=null;
					// The first field with input type 36 holds the record's secret level; every
					// inputtype checked must parse as an integer, or parseInt throws.
					for(Iterator it=formFields.iterator();it.hasNext();){
						FormField formField=(FormField)it.next();
						if(Integer.parseInt(formField.getInputtype())==36){
							fieldname=formField.getFieldname();
							break;
						}
					}
					if(!(fieldname==null)){
						// A null or empty level value puts no restriction on the record; e.g.
						// record level 3 against user level 2 is refused, while 2 against 2
						// passes.
						String mysql="select "+fieldname+" from "+form.getTablename()+" where id = ?";
						List dataPara=new ArrayList(1);
						dataPara.add(dataid);
						List list=Access.getSingleList(mysql, dataPara, tmpDb);
						if(list!=null&&list.size()>0&&!(list.get(0)==null)&&!("".equals(list.get(0).toString()))){
							if(Integer.parseInt(list.get(0).toString())>Integer.parseInt(userSecretLevel)){
								initResult = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.userSecretLevelLow",
										request);
								// Logs the refusal and records it through SecretLevelAction before
								// returning with the message in initResult.
								Logger.getLogger(FormUtil.class).info("人员密级低于数据密级，无权访问！");
								SecretLevelAction.checkUserSecretLevelLog(identifier, userId, formid, dataid);
								return;
							}
						}
					}
				}
			}
		}
		// 判断父主键不为空，且dataid也不为空
		parentid = dataid;
		if (parentMap != null && !parentMap.isEmpty()) {
			parentid = (String) parentMap.get(form.getTablename().toUpperCase());

			// No parent is listed for this form's table, so nothing is copied.
			if (parentid == null || parentid.length() == 0) {
				parentid = dataid;
				return;
			}

			// A new record gets its UUID now, because the copy inserts the main row and links the
			// copied opinions and attachments to this id.
			if (dataid.length() == 0) {
				dataid = Access.getUUID();
			}

			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.dataCopyStart", request));
			// The copy result is only logged; a failed copy does not set initResult and the form
			// still renders.
			if (copyAttachFromParent()) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.FormUtil.dataCopyOK", request));
			}
		}
	}

	/**
	 * 判断用户权限
	 * 
	 * @return 0--无权访问，1-可读可写，2-只读
	 */
	private int getHaveAuth() {
		// Permission rules are read from identifier while the record is checked in dAuthDb; the
		// user list comes from defaultMap under "|alluserid|", so defaultMap must be built before
		// this runs.
		String dAuthDb = identifier;
		if (StringUtil.hasValue(dataidentifier)) {
			dAuthDb = dataidentifier;
		}
		return FormStaticSQL.getInstance().getFormAuth(form.getTablename(), dataid,
				(String) defaultMap.get("|alluserid|"), identifier, dAuthDb);
	}

	/**
	 * 获取表单类型 0-表单类型错误，1-图形表单，2-默认表单，3-手工录入表单，4-XML表单
	 * 
	 * @return int
	 */
	private int getFormType() {
		// Caches the type; a preset 5 (static) or 1 (graphic from wapInit) is kept as is.
		if (formType == 0) {
			formType = getFormTypeById();
		}
		return formType;
	}

	/**
	 * 判断表单类型 0-表单类型错误，1-图形表单，2-默认表单，3-手工录入表单，4-XML表单
	 * 
	 * @return int
	 */
	private int getFormTypeById() {
		// No default form means a graphic form is expected, so the type is 1.
		if (form == null) {
			return 1;
		}

		// usehtml maps as empty or "0" to 2 (default), "1" to 3 (hand-written HTML, falling back
		// to 2 when its stored HTML is empty), "2" to 4 (XML), and any other number to 0; a
		// non-numeric value makes parseInt throw.
		String sUserHtml = getDefaultForm().getUsehtml();
		int iUserHtml = (sUserHtml == null || sUserHtml.length() == 0) ? 0 : Integer.parseInt(sUserHtml);

		if (iUserHtml == 0) { // 默认表单
			return 2;
		} else if (iUserHtml == 1) { // 手工录入
			getDefaultForm().setHtmlcode(FormStaticSQL.getInstance().getFormHTMLCode(formid, identifier));
			if (getDefaultForm().getHtmlcode().length() == 0) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.FormUtil.htmlContentNull", request));
				return 2;
			}
			return 3;
		} else if (iUserHtml == 2) { // XML导入
			return 4;
		}
		return 0;
	}

	/**
	 * 从父数据拷贝附件和意见
	 * 
	 * @return boolean
	 */
	private boolean copyAttachFromParent() {
		// Builds the copy in memory first: oldMap and newMap pair old attachment ids with new ones
		// per owner, saveMap collects SQL statements, and newAttachmentIds lists every new id for
		// rollback.
		List newAttachmentIds = new ArrayList();
		boolean isHaveAtt = false;
		Map oldMap = new LinkedHashMap();
		Map newMap = new LinkedHashMap();
		LinkedHashMap saveMap = new LinkedHashMap();
		// 表单所在数据源
		String attachementDb = "";
		// attachementDb stays "" unless the record data lives in its own data source.
		if (StringUtil.hasValue(dataidentifier)) {
			attachementDb = dataidentifier;
		}
		// 1.获取原始的附件Map
		Map tmpMap;
		if (StringUtil.hasValue(attachementDb)) {
			tmpMap = AttachmentUtil.getStorageAttachments(parentid, attachementDb);
		} else {
			tmpMap = AttachmentUtil.getStorageAttachments(parentid, identifier);
		}

		// Every parent attachment in every group gets a new UUID, and both lists keep the same
		// order so ids pair by position; e.g. files A and B give oldMap {parentid:[A,B]} and
		// newMap {dataid:[A2,B2]}.
		if (tmpMap != null && !tmpMap.isEmpty()) {
			List oldids = new ArrayList();
			List newids = new ArrayList();
			for (Iterator it = tmpMap.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				List fileList = (List) tmpMap.get(key);
				int n = fileList.size();
				for (int i = 0; i < n; i++) {
					StorageAttachment file = (StorageAttachment) fileList.get(i);
					oldids.add(file.getId());
					String newID = Access.getUUID();
					newids.add(newID);
					newAttachmentIds.add(newID);
				}
			}
			tmpMap.clear();
			isHaveAtt = true;
			oldMap.put(parentid, oldids);
			newMap.put(dataid, newids);
		}
		// 2.拷贝意见
		String dbOpinion = identifier;
		if (StringUtil.hasValue(attachementDb)) {
			dbOpinion = attachementDb;
		}
		// Opinions are read from identifier but written to dbOpinion, which is the record's data
		// source when it has one.
		List allOpinions = Opinion.getAllOpinionInfos(parentid, identifier);
		if (allOpinions != null && allOpinions.size() != 0) {
			int n = allOpinions.size();
			for (int i = 0; i < n; i++) {
				OpinionInfo opinionInfo = (OpinionInfo) allOpinions.get(i);
				List oldids = new ArrayList();
				List newids = new ArrayList();
				// An opinion's attachment and signature picture each get new ids, and when either
				// exists the pair is keyed by the old opinion id and the new opinion id.
				if (opinionInfo.getAttachmentId() != null && opinionInfo.getAttachmentId().length() != 0) {
					oldids.add(opinionInfo.getAttachmentId());
					String newID = Access.getUUID();
					newids.add(newID);
					newAttachmentIds.add(newID);
					opinionInfo.setAttachmentId(newID);
				}
				if (opinionInfo.getOpinionPictureId() != null && opinionInfo.getOpinionPictureId().length() != 0) {
					oldids.add(opinionInfo.getOpinionPictureId());
					String newID = Access.getUUID();
					newids.add(newID);
					newAttachmentIds.add(newID);
					opinionInfo.setOpinionPictureId(newID);
				}
				String newOpinionID = Access.getUUID();
				if (oldids.size() > 0) {
					oldMap.put(opinionInfo.getId(), oldids);
					newMap.put(newOpinionID, newids);
					isHaveAtt = true;
				}
				// The opinion becomes a new row for the new record with status "1"; getSQL adds
				// its insert to saveMap.
				opinionInfo.setId(newOpinionID);
				opinionInfo.setDataId(dataid);
				opinionInfo.setStatus("1");
				opinionInfo.getSQL(saveMap, dbOpinion);
			}
			allOpinions.clear();
		}
		// 3.没有可拷贝的内容
		if (saveMap.isEmpty() && !isHaveAtt)
			return false;

		// 4.插入主数据
		List insertPara = new ArrayList(1);
		insertPara.add(dataid);
		// The main-row insert is put into saveMap after all opinion statements.
		saveMap.put("INSERT INTO " + form.getTablename() + "(ID) Values(?)", insertPara);
		// An invalid data source returns false without writing anything.
		if (FormStaticFun.validateIdentifier(dbOpinion)) {
			// A failed batch rolls back the main row and opinions; attachments are not cloned yet,
			// so the rollback passes false.
			if (!Access.executeMultiUpdate(saveMap, dbOpinion)) {
				deleteExtendCopy(false, newAttachmentIds);
				return false;
			}
			if (isHaveAtt) {
				// A failed clone happens after the rows were written, so the rollback also deletes
				// the new attachment ids.
				if (!AttachmentUtil.cloneAttachments(oldMap, newMap, false, dbOpinion)) {
					deleteExtendCopy(true, newAttachmentIds);
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 主子表数据拷贝失败，删除操作
	 * 
	 * @param isHaveAtt
	 *            是否还有附件
	 * @param newAttachmentIds
	 *            附件集合
	 */
	private void deleteExtendCopy(boolean isHaveAtt, List newAttachmentIds) {
		// Deletes the main row, plus the copied opinion extension rows only when the data has no
		// separate data source; success messages print only when each delete succeeds.
		LinkedHashMap saveMap = new LinkedHashMap();
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.dataCopyFailed",
				request));
		List deletePara = new ArrayList(1);
		deletePara.add(dataid);
		saveMap.put("delete from " + form.getTablename() + " where id=?", deletePara);
		// 附件所在数据源
		String attachementDb = identifier;
		if (StringUtil.hasValue(dataidentifier)) {
			attachementDb = dataidentifier;
		} else {
			List opinionPara = new ArrayList(1);
			opinionPara.add(dataid);
			saveMap.put("delete from TZ_OA_Opinion_Extend where data_id=?", opinionPara);
		}
		if (FormStaticFun.validateIdentifier(attachementDb)) {
			if (Access.executeMultiUpdate(saveMap, attachementDb)) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.FormUtil.datacopyDeleteOK", request));
			}
			if (isHaveAtt
					&& AttachmentUtil.deleteAttachment(
							(String[]) newAttachmentIds.toArray(new String[newAttachmentIds.size()]), attachementDb)) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.FormUtil.fileCopyDeleteOK", request));
			}
		}
	}

	/**
	 * 生成表单html
	 * 
	 * @return String
	 */
	@Override
	public String generationHtml() {
		// Any init failure renders a script that shows initResult in an alert and closes the
		// window instead of the form.
		if (initResult.length() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("<script>").append("alert(\"").append(initResult).append("\");").append("self.close();").append(
					"</script>");
			return sb.toString();
		}
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
				"com.evtetec.workflow.form.FormUtil.formAnalysisStart", request)
				+ formType);
		// Each form type goes to its own renderer singleton, which reads this object's state
		// through the getters.
		switch (formType) {
		case 0: // 表单类型错误
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.formTypeError", request));
			return "";
		case 1: // 图形表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.graphicForm", request));
			return GraphicFormHTML.getInstance().getFormHtml(this);
		case 2: // 默认表单

			FormStaticFun
					.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.defaultForm", request));
			return DefaultHTML.getInstance().getFormHtml(this);
		case 3: // 手工录入表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.htmlForm",
					request));
			return CustomHTML.getInstance().getFormHtml(this);
		case 4: // XML表单
			FormStaticFun.println("XML");
			// XML forms need an existing record, so a new record gets a message instead.
			if (dataid.length() == 0) {
				return LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.noDataForXMLForm", request);
			}
			return XMLHTML.getInstance().getFormHtml(this);
		case 5: // 静态表单HTML
			return StaticHTML.getInstance().getFormHtml(this);
		}
		return "";
	}

	/**
	 * 获取wap表单xml信息
	 */
	public String getFormXMLInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(" <InfoRegion>");
		if (initResult.length() > 0) {
			sb.append("<RegionName>").append(initResult).append("</RegionName>");
		} else {
			sb.append("<RegionName>").append(getFormName()).append("</RegionName>");
			WapXMLInfo.getInstance().getFormXMLInfo(sb, this);
		}
		sb.append(" </InfoRegion>");
		return sb.toString();
	}

	/**
	 * 根据指定的相对打印模版路径打印当前表单
	 * 
	 * @param oldformid
	 *            打印模版相对路径
	 * @return 对要打印的页面的HTML代码
	 */
	@Override
	public String printPageHTML(String oldformid) {
		// Prints without offsets by delegating with x and y set to 0.
		return printPageHTML(oldformid, 0, 0);
	}

	/**
	 * 根据指定的相对打印模版路径打印当前表单
	 * 
	 * @param oldformid
	 *            打印模版相对路径
	 * @param xOffset
	 *            图形表单打印时的X坐标偏移值
	 * @param yOffset
	 *            图形表单打印时的Y坐标偏移值
	 * @return 对要打印的页面的HTML代码
	 */
	@Override
	public String printPageHTML(String oldformid, int xOffset, int yOffset) {
		// Printing checks only that a form was loaded; a static form (type 5) matches no case and
		// prints as "".
		if (form == null) {
			return LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.cannotGetFormById", request);
		}
		switch (formType) {
		case 0: // 表单类型错误
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.formTypeError", request));
			return "";
		case 1: // 图形表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.graphicForm", request));
			// Offsets are stored on the graphic form object itself before its print HTML is built.
			getGraphicForm().setOffset(xOffset, yOffset);
			return GraphicFormHTML.getInstance().getPrintHtml(this, oldformid);
		case 2: // 默认表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.defaultForm",
					request));
			return DefaultHTML.getInstance().getPrintHtml(this, oldformid);
		case 3: // 手工录入表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.htmlForm",
					request));
			return CustomHTML.getInstance().getPrintHtml(this, oldformid);
		case 4: // XML表单
			FormStaticFun.println("XML");
			return "";
		}
		return "";
	}

	/**
	 * 根据指定的相对打印模版路径打印当前表单
	 * 
	 * @param oldformid
	 *            打印模版相对路径
	 * @param xOffset
	 *            图形表单打印时的X坐标偏移值
	 * @param yOffset
	 *            图形表单打印时的Y坐标偏移值
	 * @param printstyle
	 *            图形表单打印时的布局
	 * @return 对要打印的页面的HTML代码
	 */
	@Override
	public String printPageHTML(String oldformid, int xOffset, int yOffset, String printstyle) {
		if (form == null) {
			return LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.cannotGetFormById", request);
		}
		switch (formType) {
		case 0: // 表单类型错误
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.formTypeError", request));
			return "";
		case 1: // 图形表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
					"com.evtetec.workflow.form.FormUtil.graphicForm", request));
			getGraphicForm().setOffset(xOffset, yOffset);
			getGraphicForm().setPrintstyle(printstyle);
			return GraphicFormHTML.getInstance().getPrintHtml(this, oldformid);
		// Types 2 and 3 ignore printstyle and print through the three-argument version.
		case 2: // 默认表单使用与手工录入表单一样的打印方式
			return printPageHTML(oldformid, xOffset, yOffset);
		case 3: // 手工录入表单
			return printPageHTML(oldformid, xOffset, yOffset);
		case 4: // XML表单
			FormStaticFun.println("XML");
			return "";
		}
		return "";
	}

	/**
	 * 将表单内按钮转化为字符串
	 * 
	 * @param needCheckAuth
	 *            true:检查权限，false:不检查权限
	 * @return String
	 */
	@Override
	public String getFormButtonHTML(boolean needCheckAuth) {
		if (form == null) {
			return "";
		}
		// The button HTML has its defaultMap variables replaced before it is returned.
		return FormStaticFun.replaceValue(FormStaticFun.getFormButtonHTML(this, needCheckAuth, identifier), defaultMap);
	}

	/**
	 * 返回模板路径
	 * 
	 * @param path
	 *            模板id，查不到时原样返回
	 * @return String
	 */
	@Override
	public String getFormTemplatePath(String path) {
		// Looks up a template path by id and returns the id itself when no row matches.
		String sql = "select t.TEMPLATE_PATH from TF_HORIZON_TEMPLATE t where t.id = ?";
		List param = new ArrayList(1);
		param.add(path);
		List lis = Access.getSingleList(sql, param, identifier);
		if (!lis.isEmpty()) {
			return lis.get(0).toString();
		}
		return path;
	}

	/**
	 * 
	 * 通过表单id获取按钮map
	 */
	public Map getFormButtonMap(boolean needCheckAuth) {
		// Returns null rather than an empty map when no form is loaded.
		if (form == null) {
			return null;
		}
		return FormStaticFun.getFormButtonMap(this, needCheckAuth, identifier);
	}

	/**
	 * 根据按钮对象，获取按钮对象的HTML
	 * 
	 * @param button
	 *            按钮对象
	 * @return String
	 */
	public String button2HTML(Button button) {
		// The generated button disables itself while its function runs and enables itself after;
		// the script is wrapped in script tags only when it is non-empty.
		String style = button.getButtonHtml();
		StringBuffer outHtml = new StringBuffer();

		StringBuffer script = new StringBuffer();

		if (style == null) {
			style = "";
		}
		outHtml.append("&nbsp;<input type=\"button\"  onclick=\"this.disabled=true;").append(button.getFunc()).append(
				";this.disabled=false;\" class=\"CheckTrigger\"").append(
				" onmouseover=\"this.className='CheckTriggerSpring'\" onMouseOut=\"this.className='CheckTrigger'\" ")
				.append(" value=\"").append(button.getButtonName()).append("\" ").append(style).append("/>");

		script.append(button.getScript());
		if (script.length() > 0) {
			script.insert(0, "<script>");
			script.append("</script>");
		}
		outHtml.append(script);
		return FormStaticFun.replaceValue(outHtml.toString(), defaultMap);
	}

	/**
	 * 是否为非图形表单
	 * 
	 * @return boolean true: 非图形表单，false: 图形表单
	 */
	public boolean isHTMLForm() {
		// True for every type except graphic (1), including error (0) and static (5).
		return (formType != 1);
	}

	/**
	 * 获取表单JS脚本
	 * 
	 * @return String
	 */
	public String getJsScript() {
		if (form == null) {
			return "";
		}
		return form.getJsscript();
	}

	/**
	 * 获取当前应用程序的相对路径，如/SMS
	 * 
	 * @return String
	 */
	public String getAppPath() {
		return defaultPath;
	}

	/**
	 * 获取请求
	 * 
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * 返回表单ID
	 * 
	 * @return String
	 */
	@Override
	public String getFormId() {
		return formid;
	}

	/**
	 * 返回其关联的记录ID
	 * 
	 * @return String
	 */
	public String getDataId() {
		return dataid;
	}

	/**
	 * 返回当前数据拷贝源-父数据ID
	 * 
	 * @return String
	 */
	public String getParentId() {
		return parentid;
	}

	/**
	 * 返回从父数据拷贝数据的映射
	 * 
	 * @return LinkedHashMap
	 */
	public LinkedHashMap getParentMap() {
		return parentMap;
	}

	/**
	 * 设置数据源
	 * 
	 * @param identifier
	 *            identifier
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * 获取数据源
	 * 
	 * @return String
	 */
	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * 返回默认表单的Form对象
	 * 
	 * @return Form
	 */
	public Form getDefaultForm() {
		// Cast without checks; callers pick this or getGraphicForm by formType, as getFormName and
		// getTablename do.
		return (Form) form;
	}

	/**
	 * 返回图形表单的GraphicForm对象
	 * 
	 * @return GraphicForm
	 */
	public GraphicForm getGraphicForm() {
		return (GraphicForm) form;
	}

	/**
	 * 返回基础表单的FormBase对象
	 * 
	 * @return FormBase
	 */
	public FormBase getForm() {
		return form;
	}

	/**
	 * 获取表单名称
	 * 
	 * @return String
	 */
	@Override
	public String getFormName() {
		if (form == null) {
			return "";
		}
		if (formType == 1) {
			return getGraphicForm().getFlowformname();
		}
		return getDefaultForm().getFormName();
	}

	/**
	 * 获取表单对应的表名
	 * 
	 * @return String
	 */
	public String getTablename() {
		if (form == null) {
			return "";
		}
		if (formType == 1) {
			return getGraphicForm().getTablename();
		}
		return getDefaultForm().getTablename();
	}

	/**
	 * 获取本地附件保存标志
	 * 
	 * @return true:本地附件，false：数据库附件
	 */
	@Override
	public boolean getSaveLocal() {
		if (form != null) {
			// A saveLocal value of 1 means local file storage; no form counts as database storage.
			return form.getSaveLocal() == 1;
		}
		return false;
	}

	/**
	 * 获取替换变量MAP,默认
	 * 
	 * @return LinkedHashMap
	 */
	@Override
	public LinkedHashMap getDefaultMap() {
		return defaultMap;
	}

	/**
	 * 获取控制MAP
	 * 
	 * @return LinkedHashMap
	 */
	public LinkedHashMap getControlMap() {
		return controlMap;
	}

	/**
	 * 获取表关系列表
	 * 
	 * @return List
	 */
	public List getTableRelations() {
		return tableRelations;
	}

	/**
	 * 获取表单属行列表
	 * 
	 * @return List
	 */
	public List getFormFields() {
		return formFields;
	}

	/**
	 * 获取用户权限
	 * 
	 * @return 0--无权访问，1-可读可写，2-只读
	 */
	public int getUserAuth() {
		return userAuth;
	}

	/**
	 * 获取静态表单HTML代码
	 * 
	 * @return String
	 */
	public String getStaticHtml() {
		return statichtml;
	}

	/**
	 * 更换当前表单id
	 * 
	 * @param formid
	 *            新表单id
	 * @param isSubForm
	 *            是否为子表表单
	 */
	public void chgFormid(String formid, boolean isSubForm) {
		// Only the id changes; form, formType and formFields keep what init loaded, and isSubForm
		// is not read.
		this.formid = formid;
	}

	/**
	 * 获取签名图片私有标识
	 */
	public String getQMTP() {
		// The signature picture id is cached in defaultMap under "QMTP"; a missing one is stored
		// as "" so later calls skip the query.
		String qmtpID = (String) defaultMap.get("QMTP");
		if (qmtpID == null) {
			qmtpID = getQmtp(SessionUtil.getUserId(request.getSession()), identifier);
			if (qmtpID == null || qmtpID.length() == 0) {
				qmtpID = "";
			}
			defaultMap.put("QMTP", qmtpID);
		}
		return qmtpID;
	}

	/**
	 * 获取签名图片私有标识
	 * 
	 * @param userid
	 *            用户id
	 * @param identifier
	 *            数据源
	 * @return String
	 */
	public static String getQmtp(String userid, String identifier) {
		String qmtp = "";
		String sql = "select qmtp from TS_HORIZON_Personal_config where userid = ?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(userid);
		List list = Access.getMultiList(sql, lstConditions, identifier);
		if (list != null && list.size() > 0) {
			// Takes the first column of the first row; no row gives "".
			qmtp = (String) ((List) list.get(0)).get(0);
		}
		return qmtp;
	}

	/**
	 * 获取附件
	 * 
	 * @param key
	 *            附加文本标示符
	 * @param ismaintable
	 *            是否为主表
	 * @param rdataid
	 *            数据主键
	 * @return List
	 */
	public List getAttachment(String key, boolean ismaintable, String rdataid) {
		// 使用formid_controlid作为fileGroupName
		key = key.substring(key.indexOf("_") + 1);
		// key has lost everything up to its first "_", e.g. "form1_file" becomes "file"; a key
		// without "_" is kept whole because indexOf gives -1.
		String attachementDb = identifier;
		if (ismaintable) {
			// Main-record attachments are loaded once per instance and an empty map is cached when
			// none are found; sub-record lookups are never cached.
			if (attachments == null) {
				if (FormStaticFun.validateIdentifier(attachementDb)) {
					attachments = AttachmentUtil.getStorageAttachments(dataid, attachementDb);
				} else {
					attachments = AttachmentUtil.getStorageAttachments(dataid);
				}
				if (attachments == null) {
					attachments = new HashMap();
				}
			}
			return (List) attachments.get(key);
		}

		Map rattachments = new HashMap();
		if (FormStaticFun.validateIdentifier(attachementDb)) {
			rattachments = AttachmentUtil.getStorageAttachments(rdataid, attachementDb);
		} else {
			rattachments = AttachmentUtil.getStorageAttachments(rdataid);
		}
		if (rattachments == null) {
			return null;
		}
		return (List) rattachments.get(key);
	}

	/**
	 * 获取附件旧插件
	 * 
	 * @param key
	 *            附加文本标示符
	 * @param ismaintable
	 *            是否为主表
	 * @param rdataid
	 *            数据主键
	 * @param attachementDb
	 *            attachementDb
	 * @return List
	 */
	public List getAttachmentFlex(String key, boolean ismaintable, String rdataid, String attachementDb) {
		// 使用formid_controlid作为fileGroupName
		key = key.substring(key.indexOf("_") + 1);
		// Uses the caller's data source; an invalid one caches an empty map with no fallback
		// lookup, so later calls return null for every key.
		if (ismaintable) {
			if (attachmentsFlex == null) {
				if (FormStaticFun.validateIdentifier(attachementDb)) {
					attachmentsFlex = AttachmentUtil.getStorageAttachments(dataid, attachementDb);
				}
				if (attachmentsFlex == null) {
					attachmentsFlex = new HashMap();
				}
			}
			return (List) attachmentsFlex.get(key);
		}

		// For sub-records an invalid data source leaves the empty map, so the result is null.
		Map rattachments = new HashMap();
		if (FormStaticFun.validateIdentifier(attachementDb)) {
			rattachments = AttachmentUtil.getStorageAttachments(rdataid, attachementDb);
		}
		if (rattachments == null) {
			return null;
		}
		return (List) rattachments.get(key);
	}

	/**
	 * 获取子表id列表
	 * 
	 * @return List
	 */
	public List getSubFormIds() {
		// Created lazily so renderers can always add sub-form ids without a null check.
		if (subFormIds == null) {
			subFormIds = new ArrayList();
		}
		return subFormIds;
	}

	/**
	 * 是否为默认表单--自定义根据表单id获取的表单
	 * 
	 * @return boolean
	 */
	public boolean isDefForm() {
		return isDefForm;
	}

	/**
	 * 设置是否为默认表单
	 * 
	 * @param isDefForm
	 *            是否为默认表单
	 */
	public void setDefForm(boolean isDefForm) {
		this.isDefForm = isDefForm;
	}

	/**
	 * 必填项增加红星
	 * 
	 * @param outHtml
	 *            StringBuffer
	 * @param classNme
	 *            控制样式名
	 */
	public static void addMustInputStyle(StringBuffer outHtml, String classNme) {
		// A class name containing "btinput" marks a required field and gets a red star.
		if (classNme.indexOf("btinput") != -1) {
			outHtml.append("<span class=\"required\">*</span>");
		}
	}

	/**
	 * 只读控件样式修改
	 * 
	 * @param outHtml
	 *            StringBuffer
	 * @param value
	 *            值
	 */
	public void changReadonlySpanStyle(StringBuffer outHtml, String value) {
		// Graphic forms use their own read-only span class.
		if (formType != 1) {
			outHtml.append("<span class=\"readonlySpan\">").append(value).append("</span>");
		} else {
			outHtml.append("<span class=\"readonlyGraphicSpan\">").append(value).append("</span>");
		}
	}

	/**
	 * 只读控件样式修改
	 * 
	 * @param outHtml
	 *            StringBuffer
	 * @param value
	 *            值
	 * @param key
	 *            id名称
	 */
	public void changReadonlySpanStyle(StringBuffer outHtml, String value, String key) {
		if (formType != 1) {
			outHtml.append("<span id=\"").append(key).append("\" class=\"readonlySpan\">").append(value).append(
					"</span>");
		} else {
			outHtml.append("<span class=\"readonlyGraphicSpan\" id=\"").append(key).append("\">").append(value).append(
					"</span>");
		}
	}

	/**
	 * 数据所在数据源
	 * 
	 * @return the dataidentifier
	 */
	public String getDataidentifier() {
		return dataidentifier;
	}

	/**
	 * session数据源 @return the sessionDbidentifier
	 */
	public String getSessionDbidentifier() {
		return sessionDbidentifier;
	}

	/**
	 * session数据源
	 * 
	 * @param sessionDbidentifier
	 *            the sessionDbidentifier to set
	 */
	public void setSessionDbidentifier(String sessionDbidentifier) {
		this.sessionDbidentifier = sessionDbidentifier;
	}
	
	// 去掉每个以"|"分隔的字段名中第一个"_"及其前面的前缀
	private static String changeFormFieldContent(String strInitField){
		// Strips the prefix from each non-empty "|"-separated name, e.g. "T1_NAME|T1_AGE" becomes
		// "NAME|AGE"; each entry must contain "_", or substring throws.
		StringBuffer sb=new StringBuffer();
		if(StringUtil.hasValue(strInitField)){
	    	String[]tmp=strInitField.split("\\|");
	    	if(tmp!=null&&tmp.length>0){    		
	    		for(int i=0;i<tmp.length;i++){
	    			String value = tmp[i];
	    			if(StringUtil.hasValue(value)){
	    				String[]tmpArra  = value.split("_");
	    				int iPosFix = tmpArra[0].length()+1;
	    				
	    				sb.append(value.substring(iPosFix)).append("|");
	    			}    				
	    		}
	    		// Removes the trailing "|" left after the last appended name.
	    		String returnValue= sb.toString().substring(0, (sb.toString().length()-1));
	    		return returnValue;
	    	}    		
		}  
		// A null or empty input is returned unchanged.
		return strInitField;
	}
}
