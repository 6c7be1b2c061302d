/*
 * The container calls setKey and setDefaultValue before doTag(), which looks the text up once and
 * writes it to the page output.
 */
package com.evtetec.taglib.i18n;

import com.evtetec.util.LanguageUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * 多语言文字 &lt;i18n:t key="..." defaultValue="..."/&gt;: 输出键在当前语言中的文字, 没有时输出 defaultValue.
 * 静态化表单的表单名、字段名、按钮名以 表单ID_名称 为键.
 */
public class TextTag extends SimpleTagSupport {

	private String key;

	private String defaultValue;

	public void setKey(String key) {
		this.key = key;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void doTag() throws JspException, IOException {
		String text = LanguageUtil.getInfo(key);
		// An empty lookup result counts as missing, so a key with no entry and defaultValue Save
		// writes Save.
		if (text == null || text.length() == 0) {
			text = defaultValue;
		}
		// When both are missing, nothing is written at all rather than the text null.
		if (text != null) {
			getJspContext().getOut().write(text);
		}
	}
}
