/*
 * Renders HTML for user, department, reader, author and area picker fields in three contexts: the
 * main form in edit, read-only or print mode, the rows of a sub-table, and the shared search area.
 * Each public wrapper fixes a selection scope (1 user, 2 department, 3 reader, 4 author, 5 area)
 * and a value type (0 ID, 1 name, 2 login). It then hands off to one of three overloaded private
 * getSelectOrg methods. Display names are looked up from IDs or logins through FormViewORGUtil
 * against a database identifier, and most values placed into attributes pass through escapeHtml.
 * getUserDeptXML emits the looked-up name as an XML Value element instead of HTML.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.FormViewORGUtil;
import com.evtetec.workflow.form.LangUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 处理人员、部门、区域选择控件</p>
 */
public class UserDeptSelect {
    /**
     * Holds the one shared instance, which getInstance creates lazily on its first call.
     */
    private static UserDeptSelect singleClass;

    private UserDeptSelect() {
    }

    /**
     * Returns the shared instance; because the constructor is private, this is the only way
     * callers obtain one.
     */
    public static UserDeptSelect getInstance() {
        if (singleClass == null) {
            singleClass = new UserDeptSelect();
        }
        return singleClass;
    }

    /**
     * 格式化打印：人员、部门、区域控件
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil, String key) {
        // The print placeholder is an empty span whose id is the key. The emitted script calls
        // getPrintText with the key and the "T_" prefix of the visible input, and calls _Alert
        // with the key if that call throws.
        showhtml.append("<span id=\"").append(key).append("\"></span>");
        script.append("try{getPrintText(\"").append(key).append("\",\"T_\");}catch(e){_Alert(\"").append(key).append("\");}\n");
    }

    /**
     * 人员控件(ID)
     */
    public String getUserSelectID(StringBuffer outHtml, FormField formField, int mode,
                                   FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        // Each main-form wrapper only picks the scope and value type; for example, this one asks
        // for a user picker whose submitted value is the user ID.
        return getSelectOrg(1, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 人员控件(NAME)
     */
    public String getUserSelectName(StringBuffer outHtml, FormField formField, int mode,
                                     FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        return getSelectOrg(1, 1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 人员登录名控件
     */
    public String getUserSelectLogin(StringBuffer outHtml, FormField formField, int mode,
                                      FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        return getSelectOrg(1, 2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 部门控件(ID)
     */
    public String getDetpSelectID(StringBuffer outHtml, FormField formField, int mode,
                                   FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        return getSelectOrg(2, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 部门控件(NAME)
     */
    public String getDetpSelectName(StringBuffer outHtml, FormField formField, int mode,
                                     FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        return getSelectOrg(2, 1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 阅读控件(ID)
     */
    public String getReaderSelectID(StringBuffer outHtml, FormField formField, int mode,
                                     FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        // Reader scope 3 also makes getSelectOrg add a FORMREADER marker input and a distinct
        // background colour.
        return getSelectOrg(3, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 管理控件(ID)
     */
    public String getAuthorSelectID(StringBuffer outHtml, FormField formField, int mode,
                                     FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        // Author scope 4 also makes getSelectOrg add a FORMAUTHOR marker input and its own
        // background colour.
        return getSelectOrg(4, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 区域控件(ID)
     */
    public String getOrgSelectID(StringBuffer outHtml, FormField formField, int mode,
                                 FormUtil formUtil, String key, String value, String classNme, String tabindex) {
        // Area scope 5 gets a different double-click handler that is driven by the field note
        // rather than by scope and type.
        return getSelectOrg(5, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
    }

    /**
     * 人员部门取名称输出xml
     */
    public void getUserDeptXML(StringBuffer sb, FormField formField, int defaultType, FormUtil formUtil, String value) {
        // An empty value writes an empty element and skips every lookup.
        if (value.length() == 0) {
            sb.append("<Value/>");
            return;
        }
        String name;
        // The type codes here are not those of getSelectOrg: 0 user ID, 1 department ID, 2 area
        // ID, 3 login, and 4 also goes through the area lookup. Any other code yields an empty
        // name.
        if (defaultType == 0) {//人员ID
            name = FormViewORGUtil.getUserName(value, formUtil.getSessionDbidentifier());
        }
        else if (defaultType == 1) {//部门ID
            name = FormViewORGUtil.getDeptName(value, formUtil.getSessionDbidentifier());
        }
        else if (defaultType == 2) {//区域ID
            name = FormViewORGUtil.getOrgName(value, formUtil.getSessionDbidentifier());
        }
        else if (defaultType == 3) {//用户登录名
            name = FormViewORGUtil.getUserNameByLogin(value, formUtil.getSessionDbidentifier());
        }
        else if (defaultType == 4) {//权限管理
            name = FormViewORGUtil.getOrgName(value, formUtil.getSessionDbidentifier());
        }
        else {
            name = "";
        }

        // The name is escaped, so a department called A&B is written as <Value>A&amp;B</Value>.
        sb.append("<Value>").append(escapeHtml(name)).append("</Value>");
    }

    /**
     * 取人员部门、区域控件
     *
     * @param selScrop:选择范围(1:人员；2:部门；3:阅读；4:管理；5:区域)
     * @param defaultType:值类型(0：ID；1：名称；2：登录名)
     */
    private String getSelectOrg(int selScrop, int defaultType, StringBuffer outHtml, FormField formField,
                                              int mode, FormUtil formUtil, String key, String value,
                                              String classNme, String tabindex) {
        StringBuffer script = new StringBuffer();

        // These three feed the visible text, the T_key_ID hidden input and the T_key_EN hidden
        // input; any of them the value type does not fill stays empty.
        String id = "", name = "", login = "";
        //赋值类型(默认值)
        if (value == null || value.length() == 0) {
            // With no incoming value the field default is used instead, and a non-empty default
            // first has its placeholders replaced from the form's default map.
            value = formField.getDefaultvalue();
            if (value.length() > 0) {
                value = FormStaticFun.replaceValue(value, formUtil.getDefaultMap());
            }

            if (defaultType == 0) {//ID
                id = value;
            }
            else if (defaultType == 1) {//名称
                name = value;
            }
            else if (defaultType == 2) {//人员登录名
                login = value;
            }
        }
        // The value, whether incoming or from the default, now fixes the display name. For
        // example, type 0 with scope 2 and value D1 sets id to D1 and looks up the department name
        // of D1. Scopes 3, 4 and 5 with an ID use the area lookup.
        if (value.length() > 0) {
            if (defaultType == 0) {//ID
                id = value;
                if (selScrop == 1) {
                    name = FormViewORGUtil.getUserName(id, formUtil.getSessionDbidentifier());
                }
                else if (selScrop == 2) {
                    name = FormViewORGUtil.getDeptName(id, formUtil.getSessionDbidentifier());
                }
                else { //区域设置
                    name = FormViewORGUtil.getOrgName(id, formUtil.getSessionDbidentifier());
                }
            }
            else if (defaultType == 1) {//名称
                name = value;
            }
            else if (defaultType == 2) {//人员Login
                // For a user login, the shown name is the looked-up user name, or the login itself
                // when the lookup returns an empty string. A login value outside user scope leaves
                // the name empty.
                login = value;
                if (selScrop == 1) {
                    name = FormViewORGUtil.getUserNameByLogin(login, formUtil.getSessionDbidentifier());
                    if (name.length() == 0) {
                        name = login;
                    }
                }
            }

        }

        // A null name or the literal text "null" is shown as blank.
        if (!StringUtil.hasValue(name) || name.equals("null")) {
            name = "";
        }

        // Mode 1 builds the editable picker, mode 10 a read-only display and mode 100 print
        // output. Any other mode writes nothing here, but the reader and author markers below are
        // still added.
        switch (mode) {
            case 1: { //编辑
                //选择类型:0：单选；1：多选
                int seltype = Integer.parseInt(formField.getSelecttype()) + 1;
                // The stored selection type is shifted by one, so single selection (0) becomes 1
                // and multiple selection (1) becomes 2 in the handler call.
                outHtml.append("<table border=0 width=100% cellpadding=0 cellspacing=0  ><tr><td nowrap>");
                // Without a dynamic-table flag, input and icon share one cell inside spans. With
                // the flag, the icon moves to a separate narrow cell opened further down.
                if(!StringUtil.hasValue(formField.getIsDytable())){
                    outHtml.append("<span>");
                }
                // The visible input is read-only and named T_ plus the key; it shows the display
                // name, while the hidden inputs carry what is submitted.
                outHtml.append("<input type=text cellpadding=0 cellspace=0  readonly name=\"T_").append(key).append("\" ");
                // For example, a multi-select user picker storing IDs gets
                // ondblclick=selectuserform(this,1,2,0).
                if(selScrop==5){
                    outHtml.append(" ondblclick=selectuser(")
                           .append("\"").append(formField.getNote()).append("\"").append(") ");
                }else{
                    outHtml.append(" ondblclick=selectuserform(this,")
                           .append(selScrop).append(",").append(seltype).append(",").append(defaultType).append(") ");
                }
                // Room is left for the picker icon. For example, a width of 200 gives 175px, or
                // 168px when the class contains btinput.
                if (StringUtil.hasValue(formField.getSelfWidth())) {
                    int iDivWidth = Integer.parseInt(formField.getSelfWidth());
                    String width = String.valueOf(iDivWidth - 25) + "px";
                    if(classNme.indexOf("btinput")>=0){
                        width = String.valueOf(iDivWidth - 32) + "px";
                    }
                    // Reader and author scopes get their own background colour inside the same
                    // style attribute as the width.
                    outHtml.append(" style=\"width:").append(width).append(";margin-left=0px")
                           .append(selScrop==3 ? ";background:#f7f3f3" : (selScrop == 4 ? ";background:#dbe2fa" : "")).append("\"");
                }else{
                	// With no explicit width, a CSS class is chosen instead. Form type 2 uses
                	// "default" as the middle part and every other type uses "html", and a btinput
                	// class adds an m suffix. For example, form type 1 with btinput gives
                	// formparse_html_userselectm.
                	int formType=formUtil.getDefineFormType();
                	String styleMiddle="default";
                	if(formType!=2){
                		styleMiddle="html";
                	}
                	String styleName="formparse_"+styleMiddle+"_userselect";
                	if(classNme.indexOf("btinput")>=0){
                		styleName = "formparse_"+styleMiddle+"_userselectm";
                    }
                    outHtml.append(" class=\"").append(styleName).append("\" ");
                }
                // Non-empty onblur, onchange and onclick scripts are copied into the tag as they
                // stand. The reader or author background is added here only when no width was set,
                // because otherwise it was already written in the style above. The title starts
                // with the localized double-click hint.
                outHtml.append(" value=\"").append(escapeHtml(name)).append("\" ")
                       .append(formField.getOnblur().length() > 0 ? " onblur=\"" + formField.getOnblur() + "\" " : "")
                       .append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "")
                       .append(formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\" " : "")
                       .append(StringUtil.hasValue(formField.getSelfWidth()) ? "" : (selScrop==3 ? "style=\"background:#f7f3f3\"" : (selScrop == 4 ? "style=\"background:#dbe2fa\"" : "")))
                       .append(" title=\"").append(LangUtil.getOutPutLanguageInfo(
                    		   "com.evtetec.workflow.form.parse.UserDeptSelect.dbClickChoose",formUtil.getRequest()));
                
				// Outside area scope the field note is appended to the title on a new line; area
				// scope already passes the note to its handler.
				if (selScrop != 5) {
                	outHtml.append("\n").append(formField.getNote()).append("\" >");
				}
				else {
					outHtml.append("\" >");
				}

                FormUtil.addMustInputStyle(outHtml,classNme);

                // The hidden input named by the key submits the raw value (ID, name or login, as
                // the type decides). T_key_ID carries the ID, which is empty in name and login
                // modes, and only user scope adds T_key_EN with the login.
                outHtml.append("<input  type=hidden name=\"").append(key).append("\" ")
                       .append(" value=\"").append(escapeHtml(value)).append("\" >");
                outHtml.append("<input  type=hidden name=\"T_").append(key).append("_ID\" ")
                       .append(" value=\"").append(escapeHtml(id)).append("\" >");
                if (selScrop == 1) { //人员名
                    outHtml.append("<input  type=hidden name=\"T_").append(key).append("_EN\" ")
                           .append(" value=\"").append(escapeHtml(login)).append("\" >");
                }
                // Closes the span pair or opens the narrow cell that will hold the icon, matching
                // the choice made when the input was opened.
                if (!StringUtil.hasValue(formField.getIsDytable())) {
                    outHtml.append("</span><span>");
                }else{
                    outHtml.append("</td><td nowrap width='1%'>");
                }
                //增加点击事件
                outHtml.append("<img align=\"absmiddle\" src=\"").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append("/css/img/form/select.gif\" onclick=\"imgClick(this)\" style=\"cursor:pointer\" title=\"").
                        append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.UserDeptSelect.clickChoose",formUtil.getRequest())).
                        append("\"/>");
                // The closing span is needed only in the span layout; the dynamic-table layout
                // ends with the cell close that follows.
                if (!StringUtil.hasValue(formField.getIsDytable())) {
                    outHtml.append("</span>");
                }
                outHtml.append("</td></tr></table>");
                break;
            }
            // Read-only mode passes the name to changReadonlySpanStyle and then, lacking a break,
            // falls through to the print case. As a result both modes also write the hidden key
            // input with the value.
            case 10: //显示
                formUtil.changReadonlySpanStyle(outHtml,name);
            case 100: { //打印
                outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").
                        append(escapeHtml(value)).append("\">");
            }
        }

        // Reader and author fields add a marker input named FORMREADER or FORMAUTHOR whose value
        // is the field key, whatever the mode.
        if(selScrop == 3){
            outHtml.append("<input  type=hidden value=\"").append(key).append("\" ").
                    append(" name=\"FORMREADER\" >");
        }
        else if(selScrop == 4){
            outHtml.append("<input  type=hidden value=\"").append(key).append("\" ").
                    append(" name=\"FORMAUTHOR\" >");
        }

        return script.toString();
    }

    /**
     * 子表中ID的人员姓名输出
     */
    public void getUserSelectID(StringBuffer outHtml, FormField formField, String key, String value,
                                int linepos, String dbIdentifier) {
        // Sub-table wrappers pass only a value type; for example, this one resolves a user ID to
        // its name.
        getSelectOrg(0, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 子表中人员姓名输出
     */
    public void getUserSelectName(StringBuffer outHtml, FormField formField, String key, String value,
                                  int linepos, String dbIdentifier) {
        getSelectOrg(1, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 子表中人员登录名的人员姓名输出
     */
    public void getUserSelectLogin(StringBuffer outHtml, FormField formField, String key, String value,
                                   int linepos, String dbIdentifier) {
        getSelectOrg(2, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 子表中部门ID输出
     */
    public void getDeptSelectID(StringBuffer outHtml, FormField formField, String key, String value,
                                int linepos, String dbIdentifier) {
        // Type 3 resolves a department ID to its name and also fills the row's _ID input.
        getSelectOrg(3, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 子表中部门名称输出
     */
    public void getDeptSelectName(StringBuffer outHtml, FormField formField, String key, String value,
                                  int linepos, String dbIdentifier) {
        // Department names use type 1, so the value is shown as it is, with no lookup.
        getSelectOrg(1, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 阅读情况，使用ID名
     */
    public void getReaderSelectID(StringBuffer outHtml, FormField formField,  String key, String value,
                                  int linepos, String dbIdentifier) {
        // Reader rows use type 0, so the value is treated as a user ID.
        getSelectOrg(0, outHtml, formField, key, value, linepos, dbIdentifier);
    }

    /**
     * 子表中人员姓名或部门名称输出
     */
    private void getSelectOrg(int defaultType, StringBuffer outHtml, FormField formField,
                              String key, String value, int linepos, String dbIdentifier) {
        // Row output uses types 0 (user ID looked up to a name), 1 (value already a name), 2
        // (login looked up to a name) and 3 (department ID looked up to a name). Any other type
        // shows no name.
        String name;
        if (defaultType == 0) {
            name = FormViewORGUtil.getUserName(value, dbIdentifier);
        }
        else if(defaultType == 1){
            name = value;
        }
        else if (defaultType == 2) {
            name = FormViewORGUtil.getUserNameByLogin(value, dbIdentifier);
        }
        else if (defaultType == 3) {
            name = FormViewORGUtil.getDeptName(value, dbIdentifier);
        }
        else{
            name = "";
        }

        outHtml.append(escapeHtml(name)).append("<input type=\"hidden\" name=\"").append(key).append("_").append(linepos).
                append("\" value=\"").append(escapeHtml(value)).append("\">");

        //其它项需要增加输出ID及登录名的隐藏域
        outHtml.append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("\" value=\"").append(escapeHtml(name)).append("\">").
                append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("_ID\" value=\"").
                append((defaultType == 0 || defaultType == 3) ? escapeHtml(value) : "").append("\">");
        // Only login values get the T_key_linepos_EN input, which carries the login itself.
        if(defaultType == 2){
            outHtml.append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("_EN\" value=\"").append(escapeHtml(value)).append("\">");
        }
    }

    /**
     * This escapes the five HTML-special characters, so a"b becomes a&quot;b. A null input returns
     * null, which StringBuffer.append writes as "null".
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // The buffer starts at the input length and grows as entities expand, for example one
        // ampersand becoming five characters.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 取人员控件(Html)，加在查询通用部分使用(ID)--搜索控件数据字段是："AdSearch_pos",查询条件使用"fieldname"
     */
    public int getUserSelectID(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                               String key, int pos, HttpServletRequest request) {
        // Search-area wrappers return the next free position; this one asks for a user picker that
        // searches by ID.
        return getSelectOrg(1, 0, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 取人员控件(Html)，加在查询通用部分使用(NAME)--搜索控件数据字段是："AdSearch_pos",查询条件使用"fieldname"
     */
    public int getUserSelectName(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                                 String key, int pos, HttpServletRequest request) {
        return getSelectOrg(1, 1, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 取登录名人员控件(Html)，加在查询通用部分使用(LOGINNAME)--搜索控件数据字段是："AdSearch_pos",查询条件使用"fieldname"
     */
    public int getUserSelectLogin(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                                  String key, int pos, HttpServletRequest request) {
        return getSelectOrg(1, 2, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 取部门控件(Html)，加在查询通用部分使用(ID)
     */
    public int getDetpSelectID(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                               String key, int pos, HttpServletRequest request) {
        return getSelectOrg(2, 0, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 取部门控件(Html)，加在查询通用部分使用(NAME)
     */
    public int getDetpSelectName(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                               String key, int pos, HttpServletRequest request) {
        return getSelectOrg(2, 1, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 取阅读控件(Html)，加在查询通用部分使用(ID)
     */
    public int getReaderSelectID(StringBuffer allfield, StringBuffer outHtml, FormField formField,
                               String key, int pos, HttpServletRequest request) {
        return getSelectOrg(3, 0, allfield, outHtml, formField, key, pos, request);
    }

    /**
     * 人员控件、部门控件、阅读(Html)，加在查询通用部分使用
     * @param selScrop:选择范围(1:人员；2:部门；3:阅读)
     */
    private int getSelectOrg(int selScrop, int defaultType, StringBuffer allfield, StringBuffer outHtml, FormField formField,
                             String key, int pos, HttpServletRequest request) {
        //选择类型:0：单选；1：多选
        int seltype = Integer.parseInt(formField.getSelecttype()) + 1;
        // Search controls are named by position rather than key, so T_AdSearch_4 is the visible
        // input of the fifth search field, counting from 0. They start empty, because no stored
        // value exists in a search.
        outHtml.append("<table border=0 width=100%><tr><td>");
        outHtml.append("<input type=text readonly ").append(" name=\"T_AdSearch_").append(pos).append("\" ")
               .append(" ondblclick=selectuserform(this,").append(selScrop).append(",").append(seltype).append(",").append(defaultType).append(") ")
               .append(" style=\"width:97%\" value=\"\" ").append(" title=\"").append(
                LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.UserDeptSelect.dbClickChoose",request))
               .append("\n").append(formField.getNote()).append("\">").append("</td>")
               .append("<td width=\"20px\">").append("<img align=\"absmiddle\" src=\"").append(request.getContextPath()).
                append("/resource/skins").append(FormStaticFun.getStylePath(request)).append("/css/img/form//select.gif\" onclick=\"imgClick(this)\" style=\"cursor:pointer\" title=\"").
                append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.UserDeptSelect.clickChoose",request)).append("\"/>").
                append("</td></tr></table>");

        // As in edit mode, _ID is always added and _EN only for user scope. AdSearch_pos is the
        // input the selected value lands in.
        outHtml.append("<input  type=hidden name=\"T_AdSearch_").append(pos).append("_ID\"  value=\"\" >");
        if (selScrop == 1) { //人员名
            outHtml.append("<input  type=hidden name=\"T_AdSearch_").append(pos).append("_EN\"  value=\"\" >");
        }

        outHtml.append("<input  type=hidden name=\"AdSearch_").append(pos).append("\" ")
                .append(" value=\"\" >");
        // Adds a query condition for the field key: single selection gives ",key=?" and multiple
        // selection ",key in(?)". For example, key DEPT with seltype 2 appends ",DEPT in(?)".
        allfield.append(",").append(key).append(((seltype == 1) ? "=?" : " in(?)"));
        // Returns the next position so the caller can number the following search control; 4
        // becomes 5.
        return pos+1;
    }
}
