/*
 * Resolves message keys to localized text through LanguageUtil. An instance binds a request and an
 * optional dotted prefix for repeated lookups. The static methods fall back from an
 * object-specific key to a plain key, then to a default, or build an i18n tag for a view.
 */
package com.evtetec.workflow.form;

import com.evtetec.context.Context;
import com.evtetec.util.LanguageUtil;
import com.evtetec.utils.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class LangUtil {
	private HttpServletRequest request;
	private String prefix = "";

	public LangUtil(HttpServletRequest request) {
		this.request = request;
	}

	public LangUtil(HttpServletRequest request, String prefix) {
		this.request = request;
		setPrefix(prefix);
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getMsg(String msg) {
		// An empty prefix leaves the key alone. Otherwise prefix "form" and msg "save" become
		// "form.save".
		msg = (this.prefix.equals("") ? "" : this.prefix + ".") + msg;
		return LanguageUtil.getInfo(msg, this.request);
	}

	public static String getFormViewMultiLanguageField(String objectId, String key,
			String defaultValue) {
		StringBuffer sb = new StringBuffer();
		// objectId "f1", key "title" and default "T" produce <i18n:t key="f1_title"
		// defaultValue="T"/>. The defaultValue attribute is left out when no default has a value.
		sb.append("<i18n:t key=\"").append(objectId + "_").append(key).append("\"");
		if (StringUtil.hasValue(defaultValue))
			sb.append(" defaultValue=\"").append(defaultValue).append("\"");
		sb.append("/>");
		return sb.toString();
	}

	public static String getOutPutLanguageInfo(String key, HttpServletRequest request) {
		return LanguageUtil.getInfo(key, request);
	}

	public static String getOutPutLanguageInfo(String objectId, String key, String defaultValue,
			HttpServletRequest request) {
		String value = LanguageUtil.getInfo(objectId + "_" + key, request);
		// Without an objectId, the "objectId_key" lookup result is replaced by a lookup of the
		// bare key.
		if (!StringUtil.hasValue(objectId))
			value = LanguageUtil.getInfo(key, request);
		// An empty or missing translation falls back to defaultValue.
		if (!StringUtil.hasValue(value)) {
			value = defaultValue;
		}
		return value;
	}

	public static String getOutPutLanguageInfo(String key, Context context) {
		return LanguageUtil.getInfo(key, context);
	}

	public static String getOutPutLanguageInfo(String key) {
		return LanguageUtil.getInfo(key);
	}
}
