/*
 * JSP tag that writes the tenant choice into the login form. When the tag ends, it fetches tenants
 * through the tenant service bean taken from the Spring context and prints HTML built from them.
 * If the config value initFlag is "1", every tenant becomes an option of a required tenantCode
 * select. Otherwise only the first tenant's code is written as a hidden tenantCode field, and an
 * empty list writes nothing. Codes and names are HTML-escaped before they go into attributes or
 * text.
 */
package com.evtetec.workflow.system.taglib;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.system.entity.Tenant;
import com.evtetec.workflow.system.service.ISystemTenantService;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 初始化配置租户标签，放在登入页面做租户选择用
 * <p> 
 */
public class TenantTag extends TagSupport {
  
	private static final long serialVersionUID = 1L;

	@Override
	public int doStartTag() throws JspException {
		// 0 is TagSupport's SKIP_BODY, so the body of the tag is never evaluated.
		return 0;
	}

	@Override
	public int doEndTag() throws JspException {

		JspWriter out = this.pageContext.getOut();
		ISystemTenantService tenantService = (ISystemTenantService) SpringContextHolder.getBean("systemTenantServiceImpl");
        List<Tenant> tenantList = tenantService.findAllTenant();
        
		try {
			out.println(getTenantHtml(tenantList));
		} catch (IOException e) {
			// A write failure is only printed to standard error, so doEndTag still returns
			// normally and the page goes on.
			e.printStackTrace();
		}

		return 0;
	}
	/**
	 * 获取租户选择html
	 * */
	private String getTenantHtml(List<Tenant> tenantList){
		StringBuffer html = new StringBuffer();
		// A null list produces an empty string, so nothing is written.
		if(tenantList != null){
			String initFlag = HorizonPorps.getConfig("initFlag");
			if(StringUtil.hasValue(initFlag) && initFlag.equals("1")){
				//只有初始化标识为1才列出租户供选择
				html.append("<label class=\"form-group block clearfix tenant-info\"><span class=\"block\"><select name=\"tenantCode\" class=\"form-control\" required>");
		          for(Tenant tenant : tenantList){
		        	  html.append("<option value=\""+escapeHtml(tenant.getTenantCode())+"\">"+escapeHtml(tenant.getTenantName())+"</option>");
		          }
				html.append(" </select></span></label>");
			}else if(!tenantList.isEmpty()){
				html.append("<input type=\"hidden\" name=\"tenantCode\" value=\""+escapeHtml(tenantList.get(0).getTenantCode())+"\"/>");
			}
		}
		return html.toString();
	}

	/**
	 * 转义html特殊字符
	 * */
	private static String escapeHtml(String value){
		if(value == null){
			return null;
		}
		// "&" is replaced first so entities added by later replacements are not escaped again; "<"
		// becomes "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
