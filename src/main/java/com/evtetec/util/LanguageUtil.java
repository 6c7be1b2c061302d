package com.evtetec.util;

import com.evtetec.context.Context;
import com.evtetec.language.Hi18n;
import com.evtetec.language.Hi18nContext;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * 旧代码的多语言取值
 * <p>
 * 键为带点的全名, 如 "com.evtetec.workflow.flowengine.WF_00003", 放在资源组 legacy 中(语言文件
 * com/evtetec/language/legacy[_语言].properties, 可由语言包提供). 没有的键返回 null, 由调用方使用
 * 自己的默认文字. 语言是系统设置的当前语言({@link Hi18n#getDefLocale()}), 不随请求或上下文变化.
 */
public final class LanguageUtil {

	/** 旧代码文字所在的资源组 */
	public static final String GROUP = "legacy";

	private LanguageUtil() {
	}

	/**
	 * 取得键的文字, 没有时返回 null
	 */
	public static String getInfo(String key) {
		ResourceBundle resource = Hi18nContext.newInstance().getBundle(GROUP, Hi18n.getDefLocale());
		if (key == null || resource == null || !resource.containsKey(key)) {
			return null;
		}
		return resource.getString(key);
	}

	/**
	 * 取得键的文字(请求中), 没有时返回 null
	 */
	public static String getInfo(String key, HttpServletRequest request) {
		return getInfo(key);
	}

	/**
	 * 取得键的文字(上下文中), 没有时返回 null
	 */
	public static String getInfo(String key, Context context) {
		return getInfo(key);
	}

	/**
	 * 替换文字中的占位符 |name|, 如 replace("表单|formid|不存在", "formid", "F1") 得到 "表单F1不存在".
	 * msg 为 null 时返回 null, value 为 null 时按空串替换.
	 */
	public static String replace(String msg, String name, String value) {
		if (msg == null) {
			return null;
		}
		return msg.replace("|" + name + "|", value == null ? "" : value);
	}
}
