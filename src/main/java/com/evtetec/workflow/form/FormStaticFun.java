/*
 * Static helpers for form pages. They HTML-escape text for output and work out the user's style
 * path from the session. They build a per-session map of |name| placeholders that replaceValue
 * substitutes into strings. They produce JavaScript check functions and button HTML from stored
 * button records, filtered by the user's authorized button list. They run BeanShell scripts stored
 * per event type for a form and then for each of its sub-forms. CA signing and encryption calls go
 * to ImplCA only while the "ca" project configuration has castart set to on; otherwise they pass
 * values through.
 */
package com.evtetec.workflow.form;

import com.evtetec.authority.AuthenticationUtil;
import bsh.EvalError;
import bsh.Interpreter;
import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.LanguageUtil;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 表单常用静态方法类
 */
public class FormStaticFun
{
	private static Logger logger = Logger.getLogger(FormStaticFun.class);

	/**
	 * Writes at debug level through the class logger rather than to standard output; the event and
	 * replace-map code use it for their trace messages.
	 */
	public static void println(Object  msg)
	{
		logger.debug(msg);
	}

	
	
	/**
	 * 前端显示编码
	 * 
	 * @param message
	 * @return
	 *
	 */
	public static String encode(String message)
	{
		// A null message gives null back, and a whitespace-only message is returned unchanged,
		// since it holds none of the escaped characters.
		if (message == null)
			return null;

		if (message.trim().length() == 0)
		{
			return message;
		}

		char content[] = new char[message.length()];
		message.getChars(0, message.length(), content, 0);
		// The 50 extra characters leave room for entity growth; for example "50% & <b>" becomes
		// "50&#37; &amp; &lt;b&gt;".
		StringBuffer result = new StringBuffer(content.length + 50);

		for (int i = 0; i < content.length; i++)
		{
			switch (content[i])
			{
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '&':
				result.append("&amp;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\''://单引号 
				result.append("&#39;");
				break;
			case '%'://百分号
				result.append("&#37;");
				break;
			default:
				result.append(content[i]);
				break;
			}
		}

		return result.toString();
	}
	

	/**
	 * 原样返回传入的值
	 * @param value
	 * @return
	 */
	public static String decode(String value)
	{
		// Identity function: the value comes back exactly as passed in, with no entity reversal.
		return value;
	}
	
	/**
	 * 判断是否有权限
	 * @param formid
	 * @param request
	 * @return
	 */
	public static boolean isHaveFormAuth(String formid , HttpServletRequest request){
		// True only when formid has a value and ResValidateUtil grants the request a visit to that
		// module resource.
		return validateFormViewAuth(formid, "form", request);
	}
	
	/**
	 * 获取字符
	 * @param i
	 * @return
	 */
	public static String getChart(int i){
		// Maps 0 to "a" and 25 to "z"; an index outside 0..25 makes substring throw
		// StringIndexOutOfBoundsException.
		return "abcdefghijklmnopqrstuvwxyz".substring(i, i+1);
	}
	
	
	/**
	 * 获得用户风格
	 * 
	 * @param request
	 * @return String
	 */
	private static String getStyle(HttpServletRequest request)
	{
		// The request-based variant falls back to "/default", while the Context-based variant
		// falls back to "/classic". A stored value without a leading slash gets one, so "blue"
		// becomes "/blue".
		String style = (String) SessionUtil.getAttribute(request.getSession(), 
				"HZ_SESSION_USER_STYLE");
		if (style == null || style.trim().length() == 0)
		{
			style = "/default";
		}
		else if (!style.startsWith("/"))
		{
			style = "/" + style;
		}

		return style;
	}
	
	
	/**
	 * 获得用户风格路径
	 * @param ctx
	 * @return
	 */
	public static String getStylePath(Context ctx)
	{
		// Joins the product directory with the style with no extra separator; for example, "hz"
		// and a stored style "blue" give "hz/blue", and an empty product directory gives just
		// "/blue".
		String productDirectoryName = ConfigurationInfoFactory.getConfigurationInfo().getProductDirectoryName();
		if (productDirectoryName != null && productDirectoryName.length() != 0)
			productDirectoryName += getStyle(ctx);
		else
			productDirectoryName = getStyle(ctx);
		return productDirectoryName;
	}

	/**
	 * 获得用户风格
	 * 
	 * @param ctx
	 * @return String
	 */
	private static String getStyle(Context ctx)
	{
		// Same normalisation as the request variant, but the style is read through the Context
		// session and the empty fallback is "/classic".
		String style = (String) ctx.getSessionAttribute("HZ_SESSION_USER_STYLE");

		if (style == null || style.trim().length() == 0)
		{
			style = "/classic";
		}
		else if (!style.startsWith("/"))
		{
			style = "/" + style;
		}

		return style;
	}

	/**
	 * 获得用户风格路径
	 * @param request
	 * @return
	 */
	public static String getStylePath(HttpServletRequest request)
	{
		// Same joining as the Context overload, so the two differ only in where the style is read
		// and in its default.
		String productDirectoryName = ConfigurationInfoFactory.getConfigurationInfo().getProductDirectoryName();
		if (productDirectoryName != null && productDirectoryName.length() != 0)
			productDirectoryName += getStyle(request);
		else
			productDirectoryName = getStyle(request);
		return productDirectoryName;
	}
	
	
	/**
	 * Looks up the user record through the organization select instance; getDefaultReplaceMap
	 * reads its "telephone" entry.
	 */
	public static Map getUserMap(String userid,String dbIdentifier ){
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory.getOrgSelectInstance();
		Map mapUser =  orgInt.getUserByID(userid, dbIdentifier);
		return mapUser;
	}
	
	/**
	 * Returns the root organization object above the department; getDefaultReplaceMap reads its
	 * "deptName" and "id" entries.
	 */
	public static Map getRootDeptMap(String deptId , String dbIdentifier){
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory.getOrgSelectInstance();
		Map mapRootDept =  orgInt.getRootOrgObject(deptId, dbIdentifier);
		return mapRootDept;
	}
	
    /**
     * 将值中的|参数|替换为替换参数组中对应的值
     * @param value
     * @param replaceMap
     * @return
     */
    public static String replaceValue(String value , LinkedHashMap replaceMap)
    {
        // An empty or null map returns value untouched; otherwise value must be non-null, since
        // indexOf is called on it. Keys are expected to be wrapped in pipes, such as "|userid|".
        if (null == replaceMap || replaceMap.isEmpty())
            return value;
        
        if (value.indexOf("|") == -1)
        {
            return value;
        }
        
        Iterator it = replaceMap.keySet().iterator();
        while (it.hasNext())
        {
            String fieldName = (String) it.next();
            String tmpValue = getValueFromMap(replaceMap, fieldName);
            
            // The key minus its last pipe, with escaped pipes on both ends, forms the regex, so
            // "|userid|" matches the literal text "|userid|". quoteReplacement keeps any $ or \ in
            // the value literal, and a null value is replaced with "".
            value = value.replaceAll("\\"+fieldName.substring(0, fieldName.length() - 1) + "\\|", java.util.regex.Matcher.quoteReplacement(tmpValue));
            
            // Once no pipe is left, the remaining keys cannot match, so the loop stops early.
            if (value.indexOf("|") == -1)
            {
                return value;
            }
        }

        return value; 
    }
    
    /**
     * 从Map里获得字段值
     * 
     * @param map
     * @param key
     * @return
     */
    public static String getValueFromMap(LinkedHashMap map, String key)
    {
        // Converts a missing key or null value to "", so callers can call length() without a null
        // check.
        String value = getObjectFromMap(map, key);
        if (value == null)
            value = "";
        return value;
    }
    
    /**
     * 从Map里取得值
     * 
     * @param map
     * @param key
     * @return
     */
    public static String getObjectFromMap(LinkedHashMap map, String key)
    {
        if (map == null || map.isEmpty())
            return null;
        
        // Values must be Strings; any other type stored under the key makes this cast throw
        // ClassCastException.
        String value = (String) map.get(key);
        return value;
    }
	
    
    
	/***
	 * 
	 * @codedesc 获取表单的阅读人，以分号分隔
	 * @param hashMap
	 *
	 */
	@SuppressWarnings("unchecked")
    public static String getReaderFromMap(LinkedHashMap hashMap)
	{
	    StringBuffer sb = new StringBuffer();
	    // FORMREADER names fields separated by semicolons, and each named field holds
	    // semicolon-separated user ids. With FORMREADER="f1;f2", f1="u1;u2" and f2=";u3", the
	    // result is "u1;u2;u3". Empty entries are skipped and duplicates are kept.
	    String ReaderField = getValueFromMap(hashMap,  
                "FORMREADER");
	    if (ReaderField.length() == 0)
	        return "";
        String[] ReaderFields = ReaderField.split(";");
        int n = ReaderFields.length;
        for (int i = 0 ; i < n ;i ++ )
        {
            if (ReaderFields[i].length() == 0)
                continue; 
            String users = getValueFromMap(hashMap, ReaderFields[i] );
            if (users.length() == 0)
                continue;
            String[] userlist = users.split(";");
            int m = userlist.length;
            for (int j = 0 ; j < m ; j++)
            {
                if (userlist[j].length() == 0)
                    continue;
                // Every id is prefixed with a separator, so only the leading one has to be removed
                // after the loop.
                sb.append(";").append(userlist[j]);
            }
        }
        
        //删除第一个分号
        if (sb.length() > 0)
            sb.deleteCharAt(0);
        
	    return sb.toString();
	}
	

	
	@SuppressWarnings("unchecked")
    public static String getCheckScript(List fieldsObj , String formid)
	{
		StringBuffer script = new StringBuffer();
		// Emits a function named formid_check() that returns true at the first field for which
		// checkMustField reports true, and false otherwise. Main-table fields use the element id
		// formid_fieldname; other fields use tableid_fieldname. The second argument comes from
		// getFieldName.
		script.append("function ").append(formid).append("_check(){");
		
			if (null != fieldsObj)
			{
				int n = fieldsObj.size();
				for (int i = 0; i < n; i++)
				{
					FormField ff = (FormField)fieldsObj.get(i);
					script.append("if(checkMustField('").append(ff.isMainTable() ? formid : ff.getTableid()).append("_")
					.append(ff.getFieldname()).append("','")
					.append(ff.getFieldName()).append("'))return true;");
				}
		}
		
		script.append("return false;}");
		return script.toString();
	}
	
	@SuppressWarnings("unchecked")
    public static String getCheckDyTbl(List fieldsObj , String formid)
	{
		StringBuffer script = new StringBuffer();
		// Identical in shape to getCheckScript, including the formid_check function name, but each
		// field is tested with checkDynamicField.
		script.append("function ").append(formid).append("_check(){");
		
			if (null != fieldsObj)
			{
				int n = fieldsObj.size();
				for (int i = 0; i < n; i++)
				{
					FormField ff = (FormField)fieldsObj.get(i);
					script.append("if(checkDynamicField('").append(ff.isMainTable() ? formid : ff.getTableid()).append("_")
					.append(ff.getFieldname()).append("','")
					.append(ff.getFieldName()).append("'))return true;");
				}
		}
		
		script.append("return false;}");
		return script.toString();
	}
	
	
	

	/**
	 * 
	 * @codedesc 生成表单按钮代码
	 * @param formUtil
	 * @param needCheckAuth
	 * @param identifier
	 * @return
	 *
	 */
	@SuppressWarnings("unchecked")
    public static String getFormButtonHTML(FormUtil formUtil ,boolean needCheckAuth , String identifier){
		
		// The context supplies the project URL that prefixes each button icon path.
		Context context = ContextFactory.getContext();
		
		StringBuffer sb = new StringBuffer();
		
		// The main form id and all sub-form ids are joined with commas, for example "F1,S1,S2".
		// The result serves both as the button query key and as the language lookup key.
		sb.append(formUtil.getFormId());
		List subFormids = formUtil.getSubFormIds();
		int n = subFormids.size();
		for (int i = 0 ; i < n ; i++)
		{
			sb.append(",").append(subFormids.get(i));
		}
		
		String formid = sb.toString();

	    List result = FormStaticSQL.getInstance().getFormButton(formid, identifier);
	    List lstAuthButton = ResValidateUtil.getAuthFormButtonList(formUtil.getRequest());
	    StringBuffer outHtml = new StringBuffer();
	    StringBuffer script = new StringBuffer();
		
		for (int i = 0 ; i < result.size() ; i ++ )
		{
			Button button = (Button)result.get(i);
			// When needCheckAuth is set, only buttons whose id is in the request's authorized list
			// are rendered.
			if (needCheckAuth && !lstAuthButton.contains(button.getId()))
				continue;
			String style = button.getButtonHtml();
			if(style==null){
				style="";
			}
			String buttonName = button.getButtonName();
			buttonName = LangUtil.getOutPutLanguageInfo(formid , buttonName , buttonName , formUtil.getRequest());
			// The onclick disables the button while the configured function runs and re-enables it
			// afterwards. The stored button HTML is inserted raw as extra attributes inside the
			// tag.
			outHtml.append("&nbsp;<button type=\"button\"  onclick=\"this.disabled=true;")
			.append(button.getFunc()).append(";this.disabled=false;\" class=\"btn80\" "+style+">");
			if(null!=button.getButtonIcon()&& !"".equals(button.getButtonIcon())){
				outHtml.append("<img class=\"btnimg\" src=\"").append(context.getProjectURL()).append(button.getButtonIcon()).append("\"/>");
			}
			outHtml.append(buttonName);
			outHtml.append("</button>");
			// Button scripts are collected across all rendered buttons. They are wrapped in one
			// script block appended after the buttons, and only when something was collected.
			script.append(button.getScript());
		}
		if (script.length() > 0)
		{
			script.insert(0, "<script>");
			script.append("</script>");
		}
		
		outHtml.append(script);
		
		return outHtml.toString();
	}
	
	/**
	 * 
	 * @codedesc 获取表单按钮，以按钮id为键
	 * @param formUtil
	 * @param needCheckAuth
	 * @param identifier
	 * @return
	 *
	 */
	public static Map getFormButtonMap(FormUtil formUtil ,boolean needCheckAuth , String identifier){
		// Builds the same comma-joined id list and button query as getFormButtonHTML, but returns
		// Button objects keyed by id; a later button with the same id replaces an earlier one.
		StringBuffer sb = new StringBuffer();
		
		sb.append(formUtil.getFormId());
		List subFormids = formUtil.getSubFormIds();
		int n = subFormids.size();
		for (int i = 0 ; i < n ; i++)
		{
			sb.append(",").append(subFormids.get(i));
		}
		
		String formid = sb.toString();
		List result = FormStaticSQL.getInstance().getFormButton(formid, identifier);
	    List lstAuthButton = ResValidateUtil.getAuthFormButtonList(formUtil.getRequest());
	    Map buttonMap = new HashMap();
		
		for (int i = 0 ; i < result.size() ; i ++ )
		{
			Button button = (Button)result.get(i);
			String buttonName = button.getButtonName();
			// The translated name is written into each Button before the authorization filter, so
			// skipped buttons are also changed.
			buttonName = LangUtil.getOutPutLanguageInfo(formid , buttonName , buttonName , formUtil.getRequest());
			button.setButtonName(buttonName);
			if (needCheckAuth && !lstAuthButton.contains(button.getId()))
				continue;
			buttonMap.put(button.getId(), button);
		}
		return buttonMap;
	}
	
	
	
	/***
	 * 
	 * @codedesc 获得默认替换参数
	 * @param request
	 * @param objectId
	 * @param dataid
	 * @param hashmap
	 * @param dbIdentifier
	 *
	 */
	public static void getReplaceMapFromEvent(HttpServletRequest request, String objectId , String dataid, LinkedHashMap hashmap ,String dbIdentifier )
	{
		// Runs the DefaultValueReplace scripts, which receive hashmap and can add or change
		// replacement values in it.
		FormEventAction("DefaultValueReplace" , request , objectId ,  dataid,hashmap , dbIdentifier);
	}
	


	/**
	 * 
	 * @codedesc 表单查询开启事件.
	 * @param request
	 * @param objectId
	 * @param dataid
	 * @param hashmap
	 * @param dbIdentifier
	 *
	 */
	public static void FormQueryOpenEvent(HttpServletRequest request, String objectId, String dataid, LinkedHashMap hashmap ,String dbIdentifier )
	{
		// Runs QueryOpen scripts for the form and its sub-forms, with no datamap.
		FormEventAction("QueryOpen" , request,objectId ,  dataid,hashmap , dbIdentifier);	
	}
	
	
	
	/***
	 * 
	 * @codedesc 表单提交
	 * @param request
	 * @param objectId
	 * @param dataid
	 * @param hashmap
	 * @param datamap
	 * @param dbIdentifier
	 *
	 */
    public static void FormOnSubmitEvent(HttpServletRequest request, String objectId,String dataid, LinkedHashMap hashmap , LinkedHashMap datamap ,String dbIdentifier )
    {
    	// Runs OnSubmit scripts with both the replacement map and the submitted data map bound.
    	FormEventAction("OnSubmit", request , objectId , dataid, hashmap,datamap , dbIdentifier);
    }
    
    /**
     * 表单保存事件
     * @param request
     * @param objectId
     * @param dataid
     * @param hashmap
     * @param datamap
     * @param dbIdentifier
     */
    public static void FormQuerySaveEvent(HttpServletRequest request, String objectId,String dataid , LinkedHashMap hashmap , LinkedHashMap datamap,String dbIdentifier )
    {
    	// Runs QuerySave scripts with both maps bound, the same way as OnSubmit.
    	FormEventAction("QuerySave", request , objectId , dataid, hashmap,datamap , dbIdentifier);
    }

    
    
    /***
     * 
     * @codedesc 执行表单事件
     * @param strEventType
     * @param request
     * @param objectId
     * @param dataid
     * @param hashmap
     * @param dbIdentifier
     *
     */
    private static void FormEventAction(String strEventType, HttpServletRequest request, String objectId , String dataid,LinkedHashMap hashmap ,String dbIdentifier)
    {
    	// Passes a null datamap, so scripts for these event types see datamap as null.
    	FormEventAction(strEventType, request , objectId , dataid, hashmap, null , dbIdentifier);
    }
    


    /***
     * @codedesc 执行表单及其子表单的事件
     * @param strEventType
     * @param request
     * @param objectId
     * @param dataid
     * @param hashmap
     * @param datamap
     * @param dbIdentifier
     *
     */
    private static void FormEventAction(String strEventType, HttpServletRequest request, String objectId , String dataid,LinkedHashMap hashmap, LinkedHashMap datamap,String dbIdentifier )
    {
    	//1.主表单事件 
    	EventAction(strEventType, request , objectId , dataid, hashmap, datamap,dbIdentifier);
    	
    	//2.子表单事件
    	List subformids = FormStaticSQL.getInstance().getSubFormList(objectId, dbIdentifier);
    	// The main form's script has already run, so each sub-form script, run in list order on
    	// the same maps, sees any changes made before it.
    	if (null == subformids || subformids.size() == 0 )
    		return;
    	
    	int n = subformids.size();
    	for (int i = 0 ; i < n ; i++)
    	{
    		String subformid = (String)subformids.get(i);
    		EventAction(strEventType, request, subformid , dataid,hashmap, datamap,dbIdentifier );
    	}
    }
    
    private static void EventAction(String strEventType, HttpServletRequest request, String objectId , String dataid,LinkedHashMap hashmap,LinkedHashMap datamap,String dbIdentifier )
    {
    	// A null event type or an empty object id returns without logging or querying.
    	if (null == strEventType || null == objectId  || objectId.length() ==0 ) 
        	return;
    	
        String msg =
		LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticFun.eventType" , request);
		msg = LanguageUtil.replace(msg, "eventType", strEventType);
        println(objectId +msg );
    	//执行事件
    	String strEventCode = Access.getClobContent("TS_HORIZON_EVENT", 
    			"EVENTCODE",
    			" EVENTTYPE = '" 
    	                + strEventType.replace("'", "''") + "' and OBJID = '" 
    			        + objectId.replace("'", "''") + "' ",
    			        		dbIdentifier);
    	//取不到事件
        if (strEventCode == null || strEventCode.length() == 0) 
        {
        	// EVENTCODE is read from TS_HORIZON_EVENT by EVENTTYPE and OBJID, with single quotes
        	// doubled so both values stay inside their SQL string literals. When there is no code,
        	// a note is logged and nothing runs.
        	println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticFun.eventContentNull" , request));
            return;
        }
        // A fresh interpreter per form keeps script variables from leaking between forms. Only
        // hashmap, request, datamap, dataid and formid are bound. An EvalError is printed and
        // swallowed, so the caller and the remaining sub-form events carry on.
        Interpreter bsh = new Interpreter();
        try
        {
        	bsh.set("hashmap", hashmap);
        	bsh.set("request", request);
        	bsh.set("datamap" , datamap);
        	bsh.set("dataid", dataid);
        	bsh.set("formid", objectId);
            bsh.eval(strEventCode);
        }
        catch (EvalError evalError)
        {
            evalError.printStackTrace();
        }
    }
	
    /**
     * 系统默认支持替换参数
     * @param request
     */
    public static LinkedHashMap getDefaultReplaceMap(HttpServletRequest request)
	{
    	// The HZ_SESSION_EXPRESSION session map is created on first use and holds the cached
    	// "defaultMap".
    	HttpSession session = request.getSession();
    	LinkedHashMap sessionMap = (LinkedHashMap)SessionUtil.getAttribute(session, "HZ_SESSION_EXPRESSION");
    	
    	if (null == sessionMap)
    	{
    		sessionMap = new LinkedHashMap();
    		SessionUtil.setAttribute(session, "HZ_SESSION_EXPRESSION", sessionMap);
    	}
    	
    	// The user and organization values are computed once per session and reused. A missing or
    	// empty cached map triggers a rebuild, so later session changes are not picked up until
    	// then.
    	LinkedHashMap defaultMap = (LinkedHashMap)sessionMap.get("defaultMap");
        
        //如果未定义 则定义相关变量 
        if (defaultMap == null || defaultMap.isEmpty())
        {
        	defaultMap = new LinkedHashMap();
        	println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticFun.sessionPara", request));
        	defaultMap.put("|apppath|", request.getContextPath());
        	defaultMap.put("|userid|", SessionUtil.getUserId(session));
        	defaultMap.put("|USERID|", SessionUtil.getUserId(session));
        	defaultMap.put("|username|", SessionUtil.getUserName(session));
        	defaultMap.put("|userlogin|", SessionUtil.getLoginName(session));
        	defaultMap.put("|deptname|", SessionUtil.getDeptName(session));
        	defaultMap.put("|deptid|", SessionUtil.getDeptId(session));
        	
        	
        	// A request parameter that is absent, empty or the literal text "null" falls back to
        	// the tenant code as the database identifier.
        	String identifier = request.getParameter("dbIdentifier");
        	//会话数据库标识
        	String sessionDbIdentifier = ContextFactory.getContext().getTenantCode();

        	if (!StringUtil.hasValue(identifier) || identifier.equals("null"))
        	{
        		identifier = sessionDbIdentifier;
        	}
        	
        	defaultMap.put("|tenantcode|", ContextFactory.getContext().getTenantCode());
        	
        	String deptid = SessionUtil.getDeptId(session);
        	if(deptid!=null){
        		Map mapRootDept = FormStaticFun.getRootDeptMap(deptid, identifier);
        		String rootdeptname = (String)mapRootDept.get("deptName");
        		String rootdeptid = (String)mapRootDept.get("id");
    			defaultMap.put("|unitname|", rootdeptname);
    			defaultMap.put("|unitid|", rootdeptid);
        	}
        	
        	// The user lookup always uses the tenant code, unlike the department and all-user
        	// lookups, which use the resolved identifier.
        	Map mapUser = FormStaticFun.getUserMap(SessionUtil.getUserId(session), sessionDbIdentifier);
        	if (null != mapUser)
        	{
        		String telephone = (String)mapUser.get("telephone");
        		if (!StringUtil.hasValue(telephone))
        		{
        			telephone = "";
        		}
        		defaultMap.put("|telephone|", telephone);
        	}
        	
        	//获取用户集合：用户本身及兼职用户
        	OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory.getOrgSelectInstance();
        	
        	// A comma list is turned into a quoted SQL list for use inside IN clauses, so "u1,u2"
        	// becomes "'u1','u2'".
        	String userid = orgInt.getUserAllIdsInfo(SessionUtil.getUserId(session),identifier);
        	//如果对用户集合使用'' 
        	userid = "'" + userid.replaceAll(",", "','") + "'";
        	defaultMap.put("|alluserid|", userid);
        	//获取用户创建的用户组id
        	String ownid = AuthenticationUtil.getOwnerIds(SessionUtil.getUserId(session));
        	// Owner group ids get the same quoting as |alluserid|.
        	ownid = "'" + ownid.replaceAll(",", "','") + "'";
        	defaultMap.put("|ownerid|", ownid);
        	
        	//会话缓存变量
        	sessionMap.put("defaultMap", defaultMap);
        }
        
        // Copying keeps the time values below out of the cached session map, so each call gets a
        // fresh time.
        LinkedHashMap result = new LinkedHashMap();
        result.putAll(defaultMap);
        
        //变动量
        String now = DateUtil.getNow();
    	// The substring positions assume getNow returns year, month and day at characters 0-4, 5-7
    	// and 8-10, followed by a separator and the time from character 11.
    	result.put("|datetime|", now);//当前时间
		result.put("|day|", now.substring(8, 10));//当前天
		result.put("|month|", now.substring(5, 7));//当前月份
		result.put("|year|", now.substring(0, 4));//当前年份
		result.put("|time|", now.substring(11));//当前时间
		result.put("|date|", now.substring(0, 10));//当前日期
		result.put("|servercode|", ContextFactory.getContext().getServerCode());
		
		return result;
    }
    
	public static String getRelationDataID(FormField ff, List relations , List moduleValue)
	{
		// A null module value gives "". Otherwise the last relation whose table matches the
		// field's table supplies rfieldname. That name is prefixed with "a", lowercased and looked
		// up in the first row; for example, "MAINID" becomes the key "amainid".
		if (moduleValue == null)
			return "";
		String fieldName = "";
		int n = relations.size();
		for (int i = 0 ; i < n ; i++)
		{
			TableRelation tr = (TableRelation)relations.get(i);
			if (ff.getTableid().equals(tr.getTableid()))
			{
				fieldName = tr.getRfieldname();
			}
		}
		if (fieldName.length() >0 )
		{
			fieldName = "a" + fieldName;
			HashMap map = (HashMap) moduleValue.get(0);
	        String value = String.valueOf(map.get(fieldName.toLowerCase()));
	        // String.valueOf turns a missing entry into the text "null", which is mapped back to
	        // "".
	        if (value == null || value.equals("null"))
				value = "";
			return value;
		}
		return "";
	}
	
	/**
	 * 判断是否启用CA
	 * @return
	 */
	public static boolean isOpenCA()
	{
	    // CA is on only when the "ca" project section has castart equal to "on", ignoring case. A
	    // missing or empty section prints a notice to standard output and returns false.
	    ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
	    Map map = configInfo.getProjectConfigItems("ca");
	    if(map!=null&&!map.isEmpty()){
	    	String castart = (String)map.get("castart");
	        return "on".equalsIgnoreCase(castart);
	    }else{
	    	System.out.println("请填写配置信息");
	    	return false;
	    }
	}
	
	public static void getCASign(LinkedHashMap hashMap ,LinkedHashMap saveMap )
	{
		// Each CA helper rechecks the configuration on every call. When CA is off, signing does
		// nothing, sign checks return true, and encryption and decryption return the value
		// unchanged.
		if (isOpenCA())
		{
			ImplCA.getCASign(hashMap, saveMap);
		}
	}
	public static boolean checkSign(String dataid , String fieldName ,String value)
	{
		if (isOpenCA())
		{
			return ImplCA.checkSign(dataid, fieldName, value);
		}
		return true;
	}
	
	public static void getAttCASign(LinkedHashMap hashMap ,LinkedHashMap saveMap )
	{
		if (isOpenCA())
		{
			ImplCA.getAttCASign(hashMap, saveMap);
		}
	}
	
	public static boolean checkAttaSign(String id)
	{
		if (isOpenCA())
		{
			return ImplCA.checkAttaSign(id);
		}
		return true;
	}
	
	public static String getUnEncrypt(String value)
	{
		if (isOpenCA())
		{
			return ImplCA.getUnEncrypt(value);
		}
		return value;
	}
	
	public static String getEncrypt(String value)
	{
		if (isOpenCA())
		{
			return ImplCA.getEncrypt(value);
		}
		return value;
	}
	
	
	/**
	 * With CA off, file encryption reports success without doing anything.
	 */
	public static boolean fileEncrypt(String id)
	{
		if (isOpenCA())
		{
			return ImplCA.fileEncrypt(id);
		}
		
		return true;
	}
	
	public static String getDBType() {
		// Uses the default database identifier from DBConfigInfoHelper.
		return getDBType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
	}
	
	public static String getDBType(String dbIdentifier) {
		// Returns "" for an empty or unknown identifier. A valid identifier is resolved twice,
		// once inside validateIdentifier and once here.
		if (validateIdentifier(dbIdentifier))
		{
			try {
				return DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			} catch (InvalidIdentifierException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	
	/**
	 * @Description 判断数据库标识
	 * @param dbIdentifier
	 * @return boolean
	 */
	public static boolean validateIdentifier(String dbIdentifier)
	{
		// An identifier is valid exactly when getDatabaseType resolves it without throwing
		// InvalidIdentifierException; a null or empty identifier is rejected before that lookup.
		if (dbIdentifier == null || dbIdentifier.length() == 0)
		{
			return false;
		}
		
		try {
			DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			return true;
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public static boolean validateFormViewAuth(String id, String flag,
			HttpServletRequest request) {
		// Needs a non-empty id and a granted module resource visit for the request.
		if (StringUtil.hasValue(id)
				&& ResValidateUtil.validateModuleResVisit(request, id)) {
			return true;
		}
		return false;
	}
	
}
