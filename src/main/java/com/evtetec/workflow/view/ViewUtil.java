/*
 * Renders a configured list view as HTML fragments, together with the SQL behind it. The request
 * parameters become replacement maps. The view definition and its fields are loaded once and
 * cached. A SELECT is built from the field list, the view's FROM and WHERE, the category filter,
 * the search text and the sort flag, and the rows are paged through Access into table rows.
 * viewInit must run first, because it sets the request, view id, data-source identifier and paging
 * state that every other method reads. getButton should run before getViewTitle, since it raises
 * the checkbox flag that the header later clears when the view has no checkbox column.
 */
package com.evtetec.workflow.view;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.formview.view.FormView4ViewParseInterface;
import com.evtetec.formview.view.ViewParameterBean;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.taglib.AfterLoginGotoDefaultPath;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FieldTypeParse;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class ViewUtil implements FormView4ViewParseInterface {
	/**
	 * Filled in viewInit from FormStaticFun.getDefaultReplaceMap and then given |formviewid|. It
	 * is applied with replaceValue to button HTML, SQL text and cell click URLs. It stays null
	 * when viewInit gets no request.
	 */
	protected LinkedHashMap hashMap;				//全局替换变量

	/**
	 * Keys are the parameter names wrapped in pipes, so parameter para1 is stored under "|para1|".
	 * This matches the placeholder text that rebuildSQLpara and parseID look for.
	 */
	protected LinkedHashMap paraMap = new LinkedHashMap();				//参数替换变量
	protected String viewid;
	protected String cat;
	/**
	 * One-based page number; viewInit turns a missing or zero value into 1.
	 */
	protected int curpage;
	/**
	 * Zero means not yet resolved. getPageMax then fills it from the view's line count, or from
	 * the default of 15.
	 */
	protected int pagemax;
	/**
	 * Expected form is "position;flag", for example "2;true". The position counts displayed fields
	 * from 1, and "true" selects descending order.
	 */
	protected String sortFlag;

	protected StringBuffer search = new StringBuffer();
	/**
	 * Positional values for the ? placeholders in the SQL. rebuildSQLpara inserts request para
	 * values at its front, ahead of any values passed in through viewInit.
	 */
	protected ArrayList paralist = new ArrayList();
	/**
	 * Decides whether the checkbox cell of each data row is visible. viewInit sets it from
	 * strNormalview, where only "1" keeps it on.
	 */
	protected boolean hasCheckbox = true;
	protected View view;
	protected List<ViewField> viewfield;
	/**
	 * Fields whose display flag is "0" go here; in this code that flag marks a visible column. All
	 * other fields go to viewfieldhidden.
	 */
	protected List<ViewField> viewfielddisplay;
	protected List<ViewField> viewfieldhidden;
	/**
	 * Parallel to asname: entry i is the upper-case table name and asname entry i is its alias.
	 * Both are filled by parseFromTable inside getViewField.
	 */
	protected ArrayList<String> tablename = new ArrayList<String>();
	protected ArrayList<String> asname = new ArrayList<String>();
	/**
	 * Semicolon list with one entry for the checkbox column plus one per displayed field, for
	 * example "None;String;None".
	 */
	protected String sortTitle;
	protected int totalpage;
	protected int totalnum;
	protected String script;
	/**
	 * Either a pixel total such as "160" or "100%", set by getViewTitle.
	 */
	protected String tablewidth;
	protected boolean isHaveButton = false;
	/**
	 * Set by getButton whenever a button is rendered, and cleared by getViewTitle when the view
	 * has no checkbox field.
	 */
	protected boolean isHaveCheckbox = false;
	protected HttpServletRequest request;
    
    protected LinkedHashMap<String, List<FormField>> tabMap = new LinkedHashMap<String, List<FormField>>();
    /**
     * Lower-case column key used to read each row's id from the result maps. getCheckboxID sets it
     * at most once, and MakeHTMLTable falls back to "a.id" when it is still null.
     */
    protected String checkboxid;
    /**
     * Data-source identifier passed to Access and ViewStaticFun. It comes from a validated
     * dbIdentifier parameter, otherwise from the tenant code of the current context.
     */
    protected String identifier = "";
    protected String viewTemplatePath;
	protected List<Button> viewButton = new ArrayList<Button>();
	/**
	 * Rows of the last page loaded by getViewList(); the overload with a boolean keeps its rows in
	 * a local list and leaves this field unchanged.
	 */
	protected List viewValue = new ArrayList();
	
    /**
	 * 初始化通用工具-必需。
	 */
	@SuppressWarnings("unchecked")
	public void viewInit(ViewParameterBean viewParamBean) {
		request = viewParamBean.getRequest();
		viewid=viewParamBean.getViewid();
		if (request != null) {
			// The default replacement map is built before the parameter loop, so |formviewid| can
			// be added to it afterwards.
			hashMap = FormStaticFun.getDefaultReplaceMap(request);
			Enumeration enumeration = request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String name = (String) enumeration.nextElement();
				// A dbIdentifier value is taken only if it is non-empty, is not the literal text
				// "null", and passes FormStaticFun.validateIdentifier. In every other case the
				// tenant-code fallback below applies.
				if(name.equals("dbIdentifier") && 
				        StringUtil.hasValue(request.getParameter(name)) && 
				        (!"null".equals(request.getParameter(name))) && 
				        FormStaticFun.validateIdentifier(request.getParameter(name))){
					identifier = request.getParameter(name);
				}
				// The && binds tighter than ||, so a name is kept if it is "parentid", or if it is
				// longer than four characters and starts with "para". A bare "para" is not kept.
				if (name.equals("parentid") || name.length() > 4
						&& name.substring(0, 4).equals("para")) {
					
					Print(name + "=" + request.getParameter(name));
					paraMap.put("|"+name+"|", (String) request.getParameter(name));
				}
			}
			// Runs only after the whole parameter loop, so a valid dbIdentifier anywhere in the
			// request takes priority over the tenant code.
			if(!StringUtil.hasValue(identifier)){
			        identifier = ContextFactory.getContext().getTenantCode();
			}	
		}
		if(StringUtil.hasValue(viewid)) {
		    hashMap.put("|formviewid|", viewid);
		}
		
		cat = StringUtil.hasValue(viewParamBean.getCat())?viewParamBean.getCat():"";
		if(StringUtil.hasValue(viewParamBean.getCurpage())){
			// Integer.parseInt throws NumberFormatException for non-numeric text; nothing here
			// catches it.
			curpage = Integer.parseInt(viewParamBean.getCurpage());
		} 
		if (curpage == 0) {
			curpage = 1;
		}  
		if(StringUtil.hasValue(viewParamBean.getSortFlag())){
			sortFlag = viewParamBean.getSortFlag();
		} else {
			sortFlag = "";
		} 
		// When no page size is given, pagemax keeps its current value, which is 0 on a new
		// instance and is resolved later by getPageMax.
		pagemax = StringUtil.hasValue(viewParamBean.getPagemax())?Integer.parseInt(viewParamBean.getPagemax()):pagemax;
		// Any value other than "1" hides the row checkboxes; leaving it absent keeps the field's
		// default of true.
		if (StringUtil.hasValue(viewParamBean.getStrNormalview())) {
		    if (!viewParamBean.getStrNormalview().equals("1")) {
					hasCheckbox = false;
				} else {
					hasCheckbox = true;
				}
		}			
		StringBuffer sbSearch = viewParamBean.getSearch();
		if (sbSearch!=null) {
			   search = viewParamBean.getSearch();
		}
	
		if (viewParamBean.getParalist()!=null && viewParamBean.getParalist().size()>0) {
			   paralist = viewParamBean.getParalist();
				
		}
		// Loads and caches the view definition now. identifier must already be final at this
		// point, because getView never reloads once view is set.
		getView();
	}

	/**
	 * Buttons come back in descending button_order, and the HTML lists them in that same order.
	 */
	protected static String GetButtonSQL = "select * from tf_horizon_view_button t where viewid=? order by button_order desc";
	/**
	 * 获取Button，并判断其authid
	 * @return
	 */
	public String getButton(){
		return getButton(true);
	}
	
	/**
	 * 
	 * @param needCheckAuth 是否需要校验权限列表
	 * @return
	 * @see com.evtetec.formview.view.FormView4ViewParseInterface#getButton(boolean)
	 */
	public String getButton(boolean needCheckAuth) {
		StringBuffer sb = new StringBuffer();
		StringBuffer script =new StringBuffer(); 
		List param = new ArrayList();
		param.add(viewid);
		// viewButton is cleared after the query, so a null result leaves it empty and the method
		// returns an empty string.
		List button = Access.getMultiObject(GetButtonSQL,param,Button.class, identifier);
        viewButton.clear();
		if (button==null){
			return "";
		}
		// Every queried button is added first; the ones the user is not authorised for are removed
		// inside the loop, so viewButton ends up holding only the rendered buttons.
		viewButton.addAll(button);
			// The authorised id list is fetched even when needCheckAuth is false; it is consulted
			// only when the check is requested.
			List lstAuthButton = ResValidateUtil.getAuthViewButtonList(request);
			for(int i = 0;i<button.size();i++) {
				Button but = (Button) button.get(i);
				// 如果获取按钮的时候不需要判断权限，直接显示
				if (needCheckAuth && !lstAuthButton.contains(but.getId())) {//需要进行权限校验且不在权限集合时
					viewButton.remove(but);
				}else {//在权限集合时或者不需要进行权限反之时
				    AfterLoginGotoDefaultPath defautlStyleObj = new AfterLoginGotoDefaultPath();
				    String stylePath = defautlStyleObj.getDefaultPath(request);
					// The default icon path is built from the user's skin path, for example
					// /ctx/resource/skins/<skin>/css/img/button/view/default.png. A configured
					// buttonIcon replaces it and is prefixed with the context path only.
					String imgUrl = request.getContextPath()
							+ "/resource/skins" + stylePath + "/css/img/button/view/default.png";
					if (StringUtil.hasValue(but.getButtonIcon()) ) {
				        imgUrl = request.getContextPath() + but.getButtonIcon();
				        } 
					//表单视图功能按钮进行多语言处理
					String buttonName = but.getButtonName();
					buttonName = LangUtil.getOutPutLanguageInfo(viewid,buttonName,buttonName, request);
					sb.append("<a href=\"#nogo\" ").append(but.getButtonHtml()).append(" onclick=\"" + but.getFunc())
	                    .append("\" ><span><img src=\"" + imgUrl)
	                    .append("\" width=\"20\" height=\"20\" />").append(buttonName)
	                    .append("</span>").append("</a>");
					isHaveButton = true;
	                // Rendering any button also enables the header checkbox; getViewTitle can
	                // still turn it off afterwards.
	                isHaveCheckbox = true;
					if(but.getScript().trim().length()>0) {
						script.append(but.getScript());
					}
				} 
	        }
            // The scripts of all rendered buttons are joined and wrapped in a single script
            // element placed after the last anchor.
            if (script.length() > 0) {
            	script.insert(0, "<script>").append("</script>");
            	sb.append(script);				
			}
		// Replacement runs over the combined HTML and script, so |name| tokens in button HTML,
		// functions or scripts are filled from hashMap.
		return FormStaticFun.replaceValue(sb.toString(),hashMap);
	}

	/**
	 * 获取View标题。
	 * 
	 * @return
	 */
	public String getViewTitle() {
		StringBuffer sb = new StringBuffer();
		StringBuffer sbCol = new StringBuffer();
		// Starts at 10 to account for the 10px checkbox column, which is counted even when that
		// column is hidden.
		int width = 10;
		boolean absolute = true;
		String checkbox = getView().getViewCheckbox();
		// A view without a configured checkbox field always hides the header checkbox, whatever
		// getButton set before.
		if (checkbox==null||checkbox.trim().length()==0) {
			isHaveCheckbox = false;
		}
		if (isHaveCheckbox) {
				sbCol.append("<col style=\"width:" + 10 + "px\" />");
		} 
		sb.append("<thead><tr><th class='t_rb'  style=\"display:").append(isHaveCheckbox ? "" : "none").append("\">")
	    	.append("<input type=checkbox name=selectids onclick=selectall(this) ></th>");
		sortTitle = "None";
		String tdwidth;//宽度
		List field = getViewFieldDisplay();//显示字段
		for (int i = 0; i < field.size(); i++) {
			ViewField vf = (ViewField) field.get(i);
			sbCol.append("<col style=\"text-align:" + vf.getAlign());
			tdwidth = vf.getFieldwidth().trim();
			// An empty, "0" or percentage width on any one field makes the whole table fall back
			// to 100% width.
			if ( tdwidth.length() == 0 || tdwidth.equals("0")) {
				absolute = false;
			} else {
				if (tdwidth.indexOf("%") > -1) {
					absolute = false;
					sbCol.append(";width:" + vf.getFieldwidth());
				} else {
					// Pixel widths may be written with or without a unit. For "120px" the text
					// before the first "p" gives 120; for "50" the text is used as is. Widths of
					// 100px and 50 give a table width of 10+100+50 = 160.
					width += Integer.parseInt(tdwidth.indexOf("p") > -1 ? tdwidth.substring(0, tdwidth.indexOf("p"))
							: tdwidth);
					sbCol.append(";width:" + (tdwidth.indexOf("p") > -1 ? tdwidth.substring(0, tdwidth.indexOf("p")) : tdwidth) + "px");
				}
			}
			sbCol.append("\" />");
			// A column marked orderable adds ";String" to the sort descriptor, and every other
			// column adds ";None".
			if (vf.getOrderable().equals("1")) {
				sortTitle += ";String";
			} else {
				sortTitle += ";None";
			}
			sb.append("<th align=center  class='t_rb'><span class='thWordStyle' style=\"text-align:").append(vf.getAlign()).append("\">");
		    //表头多语言处理
		    String disFieldName = vf.getFieldName();
		    disFieldName = LangUtil.getOutPutLanguageInfo(viewid,disFieldName,disFieldName, request);
			sb.append(StringUtil.encode(disFieldName));
			sb.append("</span></th>");
		}
		// Views linked to an entry form get an extra 30px column. Its header holds the form id in
		// a hidden input named vFormid.
		EView eview = getView().getEview();
		if (eview != null) {
			sbCol.append("<col style=\"text-align:center;width:" + 30 + "px\"/>");
			sb.append("<th align=\"center\">")
				.append("<input type=hidden name=\"vFormid\"")
				.append(" value=\"").append(eview.getFormid()).append("\"")
				.append("></th>");
		}
		sb.append("<th style=\"display:none\"></th>");
		sb.append("</tr></thead>");
		if (absolute) {
			tablewidth = "" + width;
		} else {
			tablewidth = "100%";
		}
		// The col elements come first and the thead follows, because sb is appended to sbCol.
		sbCol.append(sb);
		return sbCol.toString();
	}

	/**
	 * 获取生成的表格的宽度。
	 * 
	 * @return
	 */
	public String getTableWidth() {
		return tablewidth;
	}

	/**
	 * 获取column的排序条件
	 * 
	 * @return
	 */
	public String getSortTitle() {
		// Builds the header only when the descriptor is missing, which as a side effect also sets
		// tablewidth.
		if (sortTitle == null || sortTitle.length() == 0) {
			getViewTitle();
		}
		return sortTitle;
	}

	/**
	 * 获取Script
	 */
	public String getScript() {
		// Calls getScript(String) with the current request's context path as the application path.
		return getScript(request.getContextPath());
	}

	/**
	 * 获取Script
	 */
	public String getScript(String apppath) {
		// Assigned to the shared script field each time the method is called.
		script = getView().getJsscript();
		if (script.length() == 0) {
			return "";
		} else {
			// 将|apppath|替换为传入的context path
			return  script.replaceAll("\\/\\|apppath\\|", apppath).replaceAll("\\|apppath\\|", apppath);			
		}
	}

	/**
	 * 判断是否需要显示查询。
	 * 
	 * @return
	 */
	public boolean getHaveSearch() {
		// Only an enablequery value of "1" turns the search panel on.
		return getView().getEnablequery().equals("1");
	}

	/**
	 * 判断是否需要显示按纽。
	 * 
	 * @return
	 */
	public boolean getIsHaveButton() {
		return isHaveButton;
	}

	/**
	 * 获取表单引擎的高级查询界面。
	 * 
	 * @return
	 */
	public String getAdSearch() {
		if (!getHaveSearch()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer allfield = new StringBuffer();
		StringBuffer simplefield = new StringBuffer();
		StringBuffer simplefieldCN = new StringBuffer();// 简单查询输入框对应的字段中文名
		List field = getViewField();
		FormField tmpField;
		ViewField vf;
		// The full field list is used here, hidden fields included, so a hidden field can still be
		// searchable.
		int n = field.size();
		String fieldname;
		int k = 0;
		for (int i = 0; i < n; i++) {
			vf = (ViewField) field.get(i);
			fieldname = vf.getFieldname().substring(vf.getFieldname().indexOf(".") + 1);
			// Descriptive newviewfield entries are only literal text in the SELECT and have no
			// table column, so they are skipped.
			if (fieldname.toLowerCase().indexOf("newviewfield") == 0) {
				continue;
			}
			if(vf.isSimpleSearch()){
				// Fields for the simple search are gathered as ",name" pieces, with their
				// localised labels in step; the leading comma is dropped when the textareas are
				// written.
				simplefield.append(",").append(vf.getFieldname());
				//表头多语言处理
				String disFieldName = vf.getFieldName();
		        disFieldName = LangUtil.getOutPutLanguageInfo(viewid,disFieldName,disFieldName, request);
				simplefieldCN.append(",").append(disFieldName);
			}
			if(vf.isAdvancedSearch()){	
				tmpField = ViewStaticFun.getInstance().getTableField(tabMap, vf.getTableName().toUpperCase(), fieldname,identifier);
				// A field whose form definition cannot be found is logged and left out of the
				// advanced search, and the loop moves on to the next field.
				if (tmpField == null) {
					Print(fieldname+LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.canGetObject", request));
					continue;
				}
				sb.append("<tr>");
				//表头多语言处理
				String disFieldName = vf.getFieldName();
		        disFieldName = LangUtil.getOutPutLanguageInfo(viewid,disFieldName,disFieldName, request);
				sb.append("<td width=\"25%\" height=\"25px\" align=\"right\" valign=bottom>"+disFieldName+"：</td>");
				sb.append("<td width=\"75%\" align=\"left\" valign=bottom>");
				// Adds the input control for this field to sb and its name to allfield. The
				// returned counter is passed on to the next field's call.
				k = FieldTypeParse.ViewFieldHtml(allfield, sb, tmpField, hashMap, vf.getFieldname(), k, request,identifier);
				sb.append("</td>");
				sb.append("</tr>");
			}
		}
		if (allfield.length() > 0) {
			sb.append("<textarea style=\"display:none\" name=\"allfieldforsearch\">").append(allfield.substring(1)).append("</textarea>");
		}
		if (simplefield.length() > 0) {
			sb.append("<textarea style=\"display:none\" name=\"simpleforsearch\">").append(simplefield.substring(1)).append("</textarea>");
			sb.append("<textarea style=\"display:none\" name=\"simpleforsearchCN\">").append(simplefieldCN.substring(1)).append("</textarea>");
		}
		return sb.toString();
	}

	/**
	 * 获取静态分组列表。
	 * 
	 * @return
	 */
	public String getStaticGroup() {
		View viewTest = getView();
		if (viewTest == null) {
			return "";
		}
		// Static grouping is shown only when grouptype is "1" and a group field is configured.
		if (!viewTest.getGrouptype().equals("1")) {
			return "";
		}
		String group = view.getGroupfield();
		if (group == null || group.length() == 0 || group.equals("null")) {
			return "";
		}
		int pos = group.indexOf(".");
		if (pos != -1) {
			String tmpTable = group.substring(0, pos).trim();
			String tmpField = group.substring(pos + 1);
			// A prefix longer than one character is taken as a table name and swapped for its
			// alias, so "USERS.dept" can become "a.dept". One-character prefixes are kept as
			// aliases.
			if (tmpTable.length() > 1) {
				group = ViewStaticFun.getInstance().getAsNameByTableName(tmpTable, tablename, asname) + "." + tmpField;
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<select class='staticGroupType' name=\"Static.").append(group)
		  .append("\" onChange=\"chgStaticGroup(this)\"><option value=\"\">")
		  //多语言处理
		  .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.allOption", request))
		  .append("</option>");
		// Lists the distinct group values over the view's own FROM and WHERE, after the
		// replacement tokens have been filled.
		String sql = "select distinct " + group + " from " + view.getViewFrom();
		if (view.getViewWhere().trim().length() > 0) {
			sql += " where " + view.getViewWhere();
		}
		sql = FormStaticFun.replaceValue(sql, hashMap);
		Iterator iterator;
		Object entry;
		HashMap list;
		boolean isHaveNull = false;
		//视图配置了数据源标识时优先使用
		String dbIdentifier = identifier;
		// A data source configured on the view overrides the request or tenant identifier for this
		// query.
		if(StringUtil.hasValue(view.getDbidentifier())){
			dbIdentifier = view.getDbidentifier();
		}
		List result = Access.getMultiMap(sql, null,dbIdentifier);
		int n = result.size();
		String key, value;// 循环变量
		for (int i = 0; i < n; i++) {
			list = (HashMap) result.get(i);
			iterator = list.entrySet().iterator();
			key = "";
			// Each row holds a single column, so the key is cut from the last entry's text up to
			// the first "=".
			while (iterator.hasNext()) {
				entry = iterator.next();
				key = entry.toString();
				key = key.substring(0, key.indexOf("="));
			}
			value = String.valueOf(list.get(key));
			// Empty values, the literal text "null" and the localised uncategorised label are all
			// merged into one uncategorised option. isHaveNull makes sure that option appears only
			// once.
			if (value == null || value.length() == 0 || value.equals("null") 
					//多语言处理
					|| value.equals(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.uncategorized", request))) {
				if (isHaveNull) {
					continue;
				} else {
					isHaveNull = true;
					value = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.uncategorized", request);
				}
			}
			sb.append("<option>").append(StringUtil.encode(value)).append("</option>");
		}
		sb.append("</select>");
		sb.append("<input type=hidden name=StaticName value=\"" + group + "\">");
		// Showing a group selector counts as having buttons, so the toolbar is displayed.
		isHaveButton = true;
		return sb.toString();
	}

	/**
	 * 获取列表数据。
	 * 
	 * @return
	 */
	public String getViewList() {
		StringBuffer sb = new StringBuffer();
		// An empty SQL string means the view has no fields, and the method then returns no rows.
		String sql = getViewSQL();
		if (sql.length() == 0)
			return "";
		//if exist dbIdentifier, dbIdentifier=ViewIdentifier, otherwise dbIdentifier = identifier
		String viewDb = identifier;
		if(StringUtil.hasValue(view.getDbidentifier())){
				viewDb = view.getDbidentifier();
		}
		totalnum = Access.getRsCount(sql, paralist,viewDb);
		// getPageMax() is called before pagemax is read so the page size is resolved first. For
		// example, 31 rows with 15 per page gives 31/15 = 2, and because 2*15 = 30 is less than 31
		// the result becomes 3.
		totalpage = totalnum / getPageMax();
		totalpage = totalpage * pagemax < totalnum ? totalpage + 1 : totalpage;
		Print("执行：" + sql);
		Print("参数：" + paralist);
		// Fetches only the current page. The count query above runs separately with the same SQL
		// and parameters.
		viewValue = Access.getPagingMap(sql, paralist, curpage, pagemax,viewDb);
		MakeHTMLTable(sb, viewValue, hasCheckbox);
		return sb.toString();
	}
	
	public String getViewList(boolean showNormalView) {
		StringBuffer sb = new StringBuffer();
		String sql = getViewSQL();
		if (sql.length() == 0)
			return "";

		//if exist dbIdentifier, dbIdentifier=ViewIdentifier, otherwise dbIdentifier = identifier
		String viewDb = identifier;
		if(StringUtil.hasValue(view.getDbidentifier())){
				viewDb = view.getDbidentifier();
		}
		totalnum = Access.getRsCount(sql, paralist,viewDb);
		totalpage = totalnum / getPageMax();
		totalpage = totalpage * pagemax < totalnum ? totalpage + 1 : totalpage;

		Print("执行：" + sql);
		Print("参数：" + paralist);
		// The rows stay in a local list, so the viewValue field keeps its previous contents.
		List viewValue = Access.getPagingMap(sql, paralist, curpage, pagemax,
				viewDb);
		MakeHTMLTable(sb, viewValue, showNormalView);
		return sb.toString();
	}

	/**
	 * 获取列表数据，用于打印
	 * 
	 * @return
	 */
	public String getViewListForPrint() {
		StringBuffer sb = new StringBuffer();
		String sql = getViewSQL();
		if (sql.length() == 0)
			return "";
		List viewValue;
		String viewDb = identifier;
		if(StringUtil.hasValue(view.getDbidentifier())){
				viewDb = view.getDbidentifier();
		}
		totalnum = Access.getRsCount(sql, paralist,viewDb);
		// When no page size has been set, every row is loaded in one query. getPageMax is not
		// called on that path, so the view's configured line count is not applied.
		if(this.pagemax>0){
			totalpage = totalnum / getPageMax();
			totalpage = totalpage * pagemax < totalnum ? totalpage + 1 : totalpage;
			viewValue = Access.getPagingMap(sql, paralist, curpage, pagemax,
					viewDb);
		}else{
			viewValue = Access.getMultiMap(sql, paralist,viewDb);}
		MakeHTMLTableForPrint(sb, viewValue);
		return sb.toString();
	}

	/**
	 * @param sb
	 * @param viewValue
	 * @param isNormalView
	 */
	@SuppressWarnings("unchecked")
	private void MakeHTMLTable(StringBuffer sb, List viewValue, boolean isNormalView) {
		if (viewValue == null || viewValue.size() == 0) {
			return;
		}
		List fields = getViewFieldDisplay();
		List hidefield = getViewFieldHidden();
		HashMap data;
		ViewField field;
		String fieldname;
		String fieldValue;
		StringBuffer tmpTr = new StringBuffer();
		String width;
		String tmpTRStr = "";
		int viewopen;
		String dataid;
		// A view with no resolved checkbox column reads each row's id from the key "a.id".
		if (checkboxid == null) {
			checkboxid = "a.id";
		}
		EView eview = getView().getEview();
		int m = viewValue.size();
		for (int i = 0; i < m; i++) {
			data = (HashMap) viewValue.get(i);
			// Result map keys are lower case, so the column key is lowercased before lookup; a
			// missing id becomes the text "null".
			dataid = String.valueOf(data.get(checkboxid.toLowerCase()));
			// The row's opening tag is left open because its style depends on the cells. The cells
			// are built in tmpTr first, and tmpTr begins with the closing ">".
			sb.append("\n<tr  ");
			tmpTr.append(">");
			tmpTr.append("<td  class=\"t_rb\" ").append(isNormalView ? "" : "style=\"display:none\"").append(">");
			tmpTr.append("<input  type=checkbox  ").append(" name=ids onclick=selectonly(this) value='").append(dataid).append("'>");
			tmpTr.append("</td>");
			int k = fields.size();
			for (int j = 0; j < k; j++) {
				field = (ViewField) fields.get(j);
				fieldname = field.getAsname().trim();
				if (fieldname.length() == 0) {
					fieldname = parseField(field.getFieldname());
				}
				// The alias is used when one is set, otherwise the part of the field name after
				// the dot, for example "a.title" gives "title".
				fieldValue = String.valueOf(data.get(fieldname.toLowerCase()));
				if (fieldValue == null || fieldValue.equals("null")) {
					fieldValue = "";
				}
				if (field.getReplacetextlist().length() > 0) {
					// With range 1 the replacement text becomes the row's inline style; otherwise
					// it replaces the cell value itself. In the replacement case the value is not
					// encoded.
					if (field.getReplacerange() == 1) {
						tmpTRStr = field.getReplaceText(fieldValue, hashMap);
					} else {
						fieldValue = field.getReplaceText(fieldValue, hashMap);
					}
				} else {
					//说明为RTF的字段存放HTML内容，其余字段内容进行编码
					if(StringUtil.hasValue(field.getNote()) && 
							field.getNote().trim().equals("RTF")){
							fieldValue = StringUtil.convertHtml2String(fieldValue);
					}else{
						fieldValue = StringUtil.encode(fieldValue);
					}
				}
				
				width = field.getFieldwidth().trim();
				if (width.equals("0")) {
					width = "";
				}
				// Zero and percentage widths are cleared, so only pixel widths wrap the value in a
				// fixed-width ellipsis div.
				if (width.indexOf("%") != -1) {
					width = "";
				}
				if (field.getFunc().length() == 0) {
					tmpTr.append("<td class=\"t_rb\" style=\"text-align:").append(field.getAlign()).append(" \">");
				} else {
					tmpTr.append("<td class=\"vw_data_ck\"   style=\"text-align:").append(field.getAlign())
						.append(" \" onclick=").append(parseID(field.getFunc(), dataid)).append(">");
				}
				if (width.length() > 0) {
					tmpTr.append("<div  class=\"ellipsis_row\" style=\"width:").append(width + "px")
						.append(";text-align:").append(field.getAlign()).append("\" onmouseover=tdover(this)><nobr>")
						.append(fieldValue).append("</nobr></div>");
				} else {
					tmpTr.append(fieldValue);
				}
				tmpTr.append("</td>");
			}
			if (eview != null) {
				viewopen = eview.getViewopen();
				// Chooses the row action from the linked form's viewopen setting: 0 Open, 1 Edit,
				// 2 Read. Any other value gives an empty cell.
				switch(viewopen) {
				case 0:
					tmpTr.append("<td  class=\"vw_data_ck\"   onclick=\"EOpen(this)\">")
					     .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.MakeHTMLTable.Open", request))
					     .append("</td>");
					break;
				case 1:
					tmpTr.append("<td class=\"vw_data_ck\" onclick=\"EEdit(this)\">")
					     .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.MakeHTMLTable.Edit", request))
					     .append("</td>");
					break;
				case 2:
					tmpTr.append("<td class=\"vw_data_ck\"  onclick=\"ERead(this)\">")
					     .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.view.ViewUtil.MakeHTMLTable.Read", request))
					     .append("</td>");
					break;
				default:
					tmpTr.append("<td>&nbsp;</td>");
					break;
				}
			}
			tmpTr.append("<td style=\"display:none\">");
			int k1 = hidefield.size();
			for (int j = 0; j < k1; j++) {
				field = (ViewField) hidefield.get(j);
				fieldname = field.getAsname().trim();
				if (fieldname.length() == 0) {
					fieldname = parseField(field.getFieldname());
				}
				fieldValue = String.valueOf(data.get(fieldname.toLowerCase()));
				if (fieldValue == null || fieldValue.equals("null")) {
					fieldValue = "";
				}
				if (field.getReplacetextlist().length() > 0) {
					if (field.getReplacerange() == 1) {
						tmpTRStr = field.getReplaceText(fieldValue, hashMap);
					}
				}
				// Hidden values go into textareas named column_rowNumber with a one-based row
				// number, for example "status_1", so client script can read them per row.
				tmpTr.append("<textarea name=\"").append(fieldname.toLowerCase()).append("_").append(i + 1)
					.append("\">").append(StringUtil.encode(fieldValue)).append("</textarea>");
			}
			tmpTr.append("</td>");
			tmpTr.append("</tr>");
			// Rows alternate between the vw_data_tr1 and vw_data_tr2 classes, starting with tr1 on
			// the first row.
			sb.append(i % 2 == 0 ? "class=\"vw_data_tr1\"" : "class=\"vw_data_tr2\"");
			if (tmpTRStr.length() > 0) {
				sb.append("style=\"").append(tmpTRStr).append("\"");
			}
			sb.append(" onmouseover=trover(this) onmouseout=trout(this) ");
			sb.append(tmpTr);
			// tmpTr is emptied so the next row starts from a blank buffer.
			tmpTr.delete(0, tmpTr.length());
		}
	}

	/**
	 * 生成list页面
	 * 
	 * @param sb
	 * @param viewValue
	 */
	@SuppressWarnings("unchecked")
	private void MakeHTMLTableForPrint(StringBuffer sb, List viewValue) {
		List fields = getViewFieldDisplay();
		HashMap data;
		ViewField field;
		String fieldname, fieldValue;

		int m = viewValue.size();
		for (int i = 0; i < m; i++) {
			data = (HashMap) viewValue.get(i);
			sb.append("\n<tr>");
			int k = fields.size();
			for (int j = 0; j < k; j++) {
				field = (ViewField) fields.get(j);
				fieldname = field.getAsname().trim();
				if (fieldname.length() == 0) {
					fieldname = parseField(field.getFieldname());
				}
				fieldValue = String.valueOf(data.get(fieldname.toLowerCase()));
				// Blank values become &nbsp; so empty cells keep their borders in print.
				if (fieldValue == null || fieldValue.equals("null") || fieldValue.trim().length() == 0) {
					fieldValue = "&nbsp;";
				} else if (StringUtil.hasValue(field.getNote()) && field.getNote().trim().equals("RTF")) {
					fieldValue = StringUtil.convertHtml2String(fieldValue);
				} else {
					fieldValue = StringUtil.encode(fieldValue);
				}
				sb.append("<td>").append(fieldValue).append("</td>");
			}
			sb.append("</tr>");
		}
	}

	/**
	 * 获取表头
	 * 
	 * @return
	 */
	public String getViewTitleForPrint() {
		StringBuffer sb = new StringBuffer();
		sb.append("<thead><tr>");
		List field = getViewFieldDisplay();
		for (int i = 0; i < field.size(); i++) {
			ViewField vf = (ViewField) field.get(i);
			sb.append("<th align=center>");
			// Header text is the configured field name as is, with no language lookup or encoding.
			sb.append(vf.getFieldName());
			sb.append("</th>");
		}
		sb.append("</tr></thead>");
		return sb.toString();
	}

	/**
	 * 转化url
	 * 
	 * @param url
	 * @param value
	 * @return
	 */
	public String parseID(String url, String value) {
		if (url == null || url.trim().length() == 0) {
			return "";
		}
		// Tokens are filled in order: first the global map, then the request para values, then the
		// row id.
		url = FormStaticFun.replaceValue(url, this.hashMap);
		LinkedHashMap encodedParaMap = new LinkedHashMap();
		// Each para value is encoded before substitution, because the URL ends up inside an
		// onclick attribute.
		for (Iterator it = paraMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			encodedParaMap.put(key, encodeForAttribute(String.valueOf(paraMap.get(key))));
		}
		url = FormStaticFun.replaceValue(url, encodedParaMap);
		String temp = "";
		if(url.trim().length()>0){
				// Only the first |token| still left in the URL is checked. It is replaced by the
				// row id when its field part matches checkboxid. With checkboxid "id",
				// "openDoc('|a.id|')" and value 42 gives "openDoc('42')".
				int tmp = url.indexOf("|");
				if(tmp != -1){
					temp = url.substring(tmp+1);
					int tmp1 = temp.indexOf("|");
					if(tmp1 != -1){
						temp = temp.substring(0,tmp1);
						if(parseField(temp).equals(this.checkboxid)){
							url = url.replaceAll("\\|" + temp + "\\|",value);
						}
					}
				}
		}		
		return url;
	}

	/**
	 * 转义参数值，用于事件属性及其中的脚本字符串
	 */
	private static String encodeForAttribute(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Backslash and quote characters first get an extra "&#92;", then their own numeric
			// reference, so 'a"b' becomes a&#92;&#34;b.
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append("&#92;");
			}
			// Letters and digits are kept as they are, and every other character becomes a decimal
			// character reference such as &#32; for a space.
			if (Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append("&#").append((int) c).append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * 获取查询sql
	 * 
	 * @return
	 */
	public String getViewSQL() {
		StringBuffer sb = new StringBuffer();
		StringBuffer where = new StringBuffer();
		String order = "";
		List field = getViewField();
		String desc = "";
		int k = 0;
		// k counts visible fields until it equals the requested position, and then holds that
		// field's absolute index. For fields [hidden, shown, shown] and "2;true", the loop stops
		// at index 2 with k = 2 and a descending order.
		if (sortFlag.length() > 0) {
			String sortflag[] = sortFlag.split(";");
			int n = field.size();
			for (int i = 0; i < n; i++) {
				ViewField vf = (ViewField) field.get(i);
				if (vf.getDisplay().equals("0")) {
					k++;
				}
				if (sortflag[0].equals("" + k)) {
					k = i;
					if (sortflag[1].equalsIgnoreCase("true")) {
						desc = " desc";
					}
					break;
				}
			}
		}
		int n = field.size();
		for (int i = 0; i < n; i++) {
			ViewField vf = (ViewField) field.get(i);
			// The ORDER BY text is prepared for the field at index k, but it is used below only
			// when sortFlag is set.
			if (k == i) {
				String orderClm = StringUtil.hasValue(vf.getAsname())?vf.getAsname():vf.getFieldname();
				order = " order by " + orderClm + desc;
			}
			// Descriptive newviewfield entries are selected as a quoted literal of their display
			// name, aliased to their numbered field name.
			if (vf.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
				sb.append(",'").append(vf.getFieldName())
					.append("' as ").append(vf.getFieldname());
			} else {
				sb.append(",").append(vf.getFieldname());
				if (vf.getAsname().trim().length() > 0) {
					sb.append(" as ").append(vf.getAsname());
				}
			}
		}
		if (sb.length() == 0) {
			return "";
		}
		sb.deleteCharAt(0);
		// The view's filteflag value "1" adds DISTINCT to the select.
		sb.insert(0, "SELECT " + (getView().getFilteflag().equals("1")?"distinct ":""));
		sb.append(" FROM ");
		sb.append(getView().getViewFrom());
		if(getView().getViewWhere().trim().length()>0) {
			where.append("(").append(getView().getViewWhere()).append(")");	
		}
		if (where.length() > 0 && cat.length() > 0) {
			where.append(" AND ");
		}
		where.append(cat.replaceAll("~", "="));
		// Adds the conditions built from the search text to the same where buffer. A WHERE keyword
		// is put in front only if any condition exists at all.
		ViewStaticFun.getInstance().getWhereSearch(getViewField(), search.toString(), where);
		if (where.length() > 0) {
			where.insert(0, " Where ");
		}
		sb.append(where.toString());
		if (getView().getViewGroup().length() > 0) {
			sb.append(" group by ").append(getView().getViewGroup());
		}
		// A requested sort replaces the view's configured ORDER BY; without one, the configured
		// order is used.
		if (sortFlag.length() > 0) {
			sb.append(order);
		} else {
			if (getView().getViewOrder().length() > 0) {
				sb.append(" order by ").append(getView().getViewOrder());
			}
		}
		Print(sb.toString());
		// 此处添加对sql语句占位符的支持
		        String bakStr = FormStaticFun.replaceValue(sb.toString(), hashMap);
		        // Global tokens are filled before the para placeholders are turned into ?, so only
		        // tokens found in paraMap become bind parameters.
		        bakStr = rebuildSQLpara(bakStr); 
		return bakStr;
	}
	/**
	 * @Title: rebuildSQLpara 
	 * @Description: 此处从paraMap中添加对sql语句占位符的支持
	 * @param bakStr（原始sql）
	 * @return 带有占位符的sql
	 */
	protected String rebuildSQLpara(String bakStr){
		// Returns the SQL unchanged when there are no para values or no pipe characters at all.
		if(paraMap==null||paraMap.isEmpty()||bakStr.indexOf("|")==-1){
			return bakStr;
		}else{
			int lisIndex = 0;
			int eIndex = 0;
			// Walks the string pair of pipes by pair. Each |name| whose value is non-empty has
			// that value inserted into paralist, in order from the front, and its occurrence
			// replaced by ?.
			for(int bIndex =0;bakStr.indexOf("|",bIndex)>-1&&bakStr.indexOf("|",bakStr.indexOf("|",bIndex)+1)>-1;bIndex=eIndex){
				bIndex = bakStr.indexOf("|",bIndex)+1;
				eIndex = bakStr.indexOf("|",bIndex);
				String fieldName = bakStr.substring(bIndex-1,eIndex+1);
				String tmpValue = FormStaticFun.getValueFromMap(paraMap, fieldName);
				if(!"".equals(tmpValue)){
					paralist.add(lisIndex++,tmpValue);
					// The quoted form is tried first, so "p='|para1|'" with para1 = 5 becomes
					// "p=?" and paralist starts with "5".
					bakStr = bakStr.replaceFirst("'\\"+fieldName.substring(0, fieldName.length()-1)+"\\|'", "?");
					// If the token still starts at the same place, the quoted form was not found,
					// and the bare |name| is replaced instead.
					if(bakStr.indexOf(fieldName)+1 == bIndex){//如果替换失败则尝试替换内部占位符
						bakStr = bakStr.replaceFirst("\\"+fieldName.substring(0, fieldName.length()-1)+"\\|", "?");
					}
				}
				// Moves past the closing pipe so the next search starts after this token.
				eIndex++;
			}
			return bakStr;
		}
	}
	public int getCurPage() {
		return curpage;
	}

	public int getTotalNum() {
		return totalnum;
	}

	public int getTotalPage() {
		return totalpage;
	}

	public int getPageMax() {
		return getPageMax(15);
	}

	protected int getPageMax(int pmax) {
		// Zero triggers resolution. A view line count of "0" or an empty one falls back to the
		// given default, and any other value is parsed as the page size.
		if (pagemax == 0) {
			String tmpNum = getView().getLinenum();
			if(tmpNum == null || tmpNum.equals("") || tmpNum.equals("0")){
				pagemax = pmax;
			}else{
				pagemax = Integer.parseInt(tmpNum);
			}
		}
		return pagemax;
	}

	/**
	 * 获取基本信息。
	 * @return
	 */
    @SuppressWarnings("unchecked")
    protected View getView() {
        // Loaded once per instance with the identifier current at that moment, and reused
        // afterwards.
        if (view == null) {
            view = ViewStaticFun.getInstance().getViewObject(viewid,identifier);
        }
        return view;
    }

	/**
	 * 获取视图的引用字段。
	 * 
	 * @return
	 */
    @SuppressWarnings("unchecked")
    private List getViewField() {
        if (viewfield == null) {
            viewfield = ViewStaticFun.getInstance().getViewFieldById(viewid,identifier);
			// Views linked to a form get a visible a.ID field put first in the list, which
			// supplies the row id for the open/edit/read actions.
			EView eview = getView().getEview();
			if (eview != null) {
				ViewField fields = new ViewField();
				fields.setFieldname("a.ID");
				fields.setDisplay("1");
				fields.setAsname("");
				fields.setReplacetextlist("");
				viewfield.add(0, fields);
			}
			viewfielddisplay = new ArrayList<ViewField>();
			viewfieldhidden = new ArrayList<ViewField>();
			// Numbers newviewfield entries in order, so two entries become newviewfield1 and
			// newviewfield2 and their aliases stay unique.
			int k = 1;
			ViewStaticFun.getInstance().parseFromTable(tablename, asname, getView());
			String fname = "";
			int pos;
			String tmpTable = "";
			String tmpField = "";
			int n = viewfield.size();
			for (int j = 0; j < n; j++) {
                ViewField fields = viewfield.get(j);
                fname = fields.getFieldname();
                // 处理额外描述字段
                if (fields.getFieldname().toLowerCase().indexOf("newviewfield") == 0) {
                    fields.setFieldname(fields.getFieldname() + k++);
                } else {
                    pos = fname.indexOf(".");
                    // A field without a prefix is assigned to the first table of the FROM clause.
                    if (pos == -1) {
                        fields.setTableName(String.valueOf(tablename.get(0)).toUpperCase());
                    } else {
                        tmpTable = fname.substring(0, pos).trim();
                        tmpField = fname.substring(pos + 1);

                        // A one-character prefix is read as an alias and resolved to its table. A
                        // longer prefix is read as a table name, and the field is rewritten to use
                        // that table's alias.
                        if (tmpTable.length() == 1) {
                            fields.setTableName(ViewStaticFun.getInstance().getTableNameByAsName(tmpTable.trim(),
                                            tablename, asname));
                        } else {
                            fields.setTableName(tmpTable.toUpperCase());
                            fields.setFieldname(ViewStaticFun.getInstance().getAsNameByTableName(tmpTable,tablename,
                            		asname) + "." + tmpField);
                        }
                    }
                }
				// Called for every field, but only the first field that matches sets checkboxid.
				getCheckboxID(fields);
				if (fields.getDisplay().equals("0")) {
					viewfielddisplay.add(fields);
				} else {
					viewfieldhidden.add(fields);
				}
            }
        }
        return viewfield;
    }

	protected void getCheckboxID(ViewField fields) {
		String checkbox = getView().getViewCheckbox();
		if (checkboxid == null) {
			if (checkbox == null || checkbox.length() == 0) {
				// 未配置checkbox字段时，取首个表别名的id或id字段
				if (fields.getFieldname().equalsIgnoreCase(asname.get(0) + ".id")
						|| fields.getFieldname().equalsIgnoreCase("id")) {
					checkboxid = fields.getAsname().trim();
					if (checkboxid.length() == 0) {
						checkboxid = parseField(fields.getFieldname());
					}
				}
			} else {
				int pos;
				if (checkbox.trim().length() > 0) {
					// A configured value wrapped in pipes is unwrapped first, so "|a.id|" becomes
					// "a.id".
					pos = checkbox.indexOf("|");
					if (pos != -1) {
						checkbox = checkbox.substring(pos + 1);
						pos = checkbox.indexOf("|");
						if (pos != -1) {
							checkbox = checkbox.substring(0, pos);
						}
					}
				}
				// A field matches when its name equals the checkbox text, or when its table plus
				// column equals it, or when its name equals just the checkbox's column part.
				if (checkbox.equalsIgnoreCase(fields.getFieldname())
						// 只有一个表的时候，统计后tatleName为大写，asname[0]为小写，这里统一成大写比较
						|| checkbox.equalsIgnoreCase(fields.getTableName() + "." + parseField(fields.getFieldname()))
						|| fields.getFieldname().equalsIgnoreCase(parseField(checkbox))) {
					checkboxid = fields.getAsname().trim();
					if (checkboxid.length() == 0) {
						checkboxid = parseField(fields.getFieldname());
					}
				}
			}
		}
	}

	public List getViewFieldDisplay() {
		if (viewfielddisplay == null) {
			Print("getDisplayField:=====");
			getViewField();
		}
		return viewfielddisplay;
	}

	protected List getViewFieldHidden() {
		if (viewfieldhidden == null) {
			getViewField();
		}
		return viewfieldhidden;
	}

	protected String parseField(String field) {
		// Returns the lowercased text after the first dot; without a dot the whole name is
		// lowercased, for example "a.ID" becomes "id" and "Title" becomes "title".
		return field.substring(field.indexOf(".") + 1).toLowerCase();
	}

	private void Print(Object msg) {
		FormStaticFun.println(msg);
	}
	/**
	 * @Title: getViewTemplatePath
	 * @Description: 获取模板路径
	 * @return
	 * @see com.evtetec.formview.view.FormView4ViewParseInterface#getViewTemplatePath()
	 */
	public String getViewTemplatePath() {
		return ViewStaticFun.getInstance().getViewTemplatePath(viewid,identifier);
	}	
		
	/**
	 * 
	 * @param buttonNeedCheckAuth （是否判断权限）
	 * @return
	 */
	public List<Button> getViewButton(boolean buttonNeedCheckAuth) {
		// Buttons are loaded only while the list is empty, so the auth flag takes effect only on
		// the first load.
		if (viewButton==null || viewButton.size()==0) {
			getButton(buttonNeedCheckAuth);
		} 
		return viewButton;
	}
}
