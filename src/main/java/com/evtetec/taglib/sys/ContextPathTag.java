/*
 * Classic JSP tag that writes its output when the end tag is reached, then lets the rest of the
 * page run.
 */
package com.evtetec.taglib.sys;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 输出应用上下文路径加上 file 属性（页面路径），如 /webapp/loginPage。
 */
public class ContextPathTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String file;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@Override
	public int doEndTag() throws JspException {
		String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		try {
			// Without file, only the context path is written. An application at the root has an
			// empty context path, so file /login writes /login.
			pageContext.getOut().print(contextPath + (file == null ? "" : file));
		} catch (IOException e) {
			// The IOException is wrapped because doEndTag may only throw JspException.
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
}
