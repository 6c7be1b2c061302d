/*
 * Renders organisation pickers for users, departments, circulation readers, roles and groups. The
 * first set of methods writes a JSP expression that calls assignValue.outPutUserDeptHtml with a
 * scope code and a value type, so the picker is built when the page runs. The second set takes a
 * row position, resolves the display name right away, and writes it with hidden inputs that hold
 * the raw value, the name and, for some types, the id or login.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.workflow.form.FormViewORGUtil;

/*
 * 人员，部门，传阅，角色，群组选择控件
 */
public class UserDeptSelect {

	private static UserDeptSelect singleClass = null;

	private UserDeptSelect() {
	}

	public static UserDeptSelect getInstance() {
		if (singleClass == null) {
			singleClass = new UserDeptSelect();
		}
		return singleClass;
	}

	/* 用户选择ID */
	public String getUserSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(1, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 用户选择NAME */
	public String getUserSelectName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(1, 1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 用户选择登录帐号 */
	public String getUserSelectLogin(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(1, 2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 部门选择 */
	public String getDetpSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(2, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 部门选择 */
	public String getDetpSelectName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(2, 1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 传阅选择 */
	public String getReaderSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(3, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 角色选择 */
	public String getAuthorSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(4, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	/* 群组选择 */
	public String getOrgSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		return getSelectOrg(5, 0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}

	// mode: 1表单模式; 10 只读模式
	private String getSelectOrg(int selScrop, int defaultType, StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		// value, formField, mode and classNme are not used; only the scope, value type, key and
		// tabindex reach the page expression.
		outHtml.append("<%=").append("assignValue.outPutUserDeptHtml(").append(selScrop).append(",").append(defaultType).append(",").append("\"").append(key).append("\" ").append(",").append("\"").append(tabindex).append("\" ").append(")%>");
		return "";
	}

	/*
	 * @param defaultType 0 用户ID，1名称，2登录帐号，3部门ID linepos从0开始
	 */
	public void getUserSelectID(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		getSelectOrg(0, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	public void getUserSelectName(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		getSelectOrg(1, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	public void getUserSelectLogin(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		getSelectOrg(2, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	public void getDeptSelectID(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		getSelectOrg(3, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	public void getDeptSelectName(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		// Passes value type 1, so the stored value is shown as the name without any lookup.
		getSelectOrg(1, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	public void getReaderSelectID(StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		// Passes value type 0, so the value is looked up as a user id.
		getSelectOrg(0, outHtml, formField, key, value, linepos, dbIdentifier);
	}

	private void getSelectOrg(int defaultType, StringBuffer outHtml, FormField formField, String key, String value, int linepos, String dbIdentifier) {
		String name = "";
		// Types 0, 2 and 3 look the name up through dbIdentifier, type 1 shows the value itself,
		// and any other type leaves the name empty.
		if (defaultType == 0) {
			name = FormViewORGUtil.getUserName(value, dbIdentifier);
		} else if (defaultType == 1) {
			name = value;
		} else if (defaultType == 2) {
			name = FormViewORGUtil.getUserNameByLogin(value, dbIdentifier);
		} else if (defaultType == 3) {
			name = FormViewORGUtil.getDeptName(value, dbIdentifier);
		}
		// Both strings are escaped before they go into text and quoted attribute values, so quotes
		// or angle brackets in a name stay inside the attribute.
		name = escapeHtml(name);
		value = escapeHtml(value);
		// For key "F" and linepos 0 the inputs are named F_0, T_F_0 and T_F_0_ID. The _ID input
		// carries the value only for types 0 and 3 and is empty for the others.
		outHtml.append(name).append("<input type=\"hidden\" name=\"").append(key).append("_").append(linepos).append("\" value=\"").append(value).append("\">");
		outHtml.append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("\" value=\"").append(name).append("\">").append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("_ID\" value=\"")
				.append(defaultType == 0 || defaultType == 3 ? value : "").append("\">");
		if (defaultType == 2) {// 额外输出登录帐号
			outHtml.append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("_EN\" value=\"").append(value).append("\">");
		}
	}

	private static String escapeHtml(String text) {
		// A null text stays null, and StringBuffer.append then writes the four letters "null".
		if (text == null) {
			return null;
		}
		// Replaces the five characters that matter in HTML text and quoted attributes, so a & "b"
		// becomes a &amp; &quot;b&quot;.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
