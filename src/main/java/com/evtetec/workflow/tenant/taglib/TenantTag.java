/*
 * JSP tag that prints tenant information where it is placed. doEndTag fetches all tenants from the
 * tenant service bean and writes the HTML built by getTenantHtml. On the login page it emits a
 * hidden tenantCode field for the first tenant, or a select of every tenant when the initFlag
 * setting is "1". On any other page it prints the current tenant name.
 */
package com.evtetec.workflow.tenant.taglib;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.taglib.sys.ContextPathTag;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.tenant.entity.Tenant;
import com.evtetec.workflow.tenant.service.ISystemTenantService;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.springframework.web.util.HtmlUtils;

public class TenantTag extends ContextPathTag {
    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() throws JspException {
        // The tag has no body to evaluate.
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        ISystemTenantService tenantService = (ISystemTenantService) SpringContextHolder.getBean("systemTenantServiceImpl");
        List<Tenant> tenantList = tenantService.findAllTenant();
        try {
            out.println(getTenantHtml(tenantList));
        } catch (IOException e) {
        }
        // SKIP_PAGE stops evaluation of the rest of the JSP page after this tag.
        return SKIP_PAGE;
    }

    private String getTenantHtml(List<Tenant> tenantList) {
        String file = super.getFile();
        StringBuilder html = new StringBuilder();
        if (Objects.equal(file, "/loginPage")) {
            // With no tenants the login page gets no tenant field at all.
            if (null != tenantList && !tenantList.isEmpty()) {
                String initFlag = HorizonPorps.getConfig("initFlag");
                // A missing initFlag, or any value other than "1", selects the single-tenant form;
                // e.g. initFlag "0" yields only a hidden input holding the first listed tenant's
                // code.
                if (!StringUtil.hasValue(initFlag) || !initFlag.equals("1")) {
                    html.append("<input type=\"hidden\" name=\"tenantCode\" value=\""
                            + HtmlUtils.htmlEscape(tenantList.get(0).getTenantCode()) + "\"/>");
                } else {
                    html.append(
                            "<label class=\"form-group block clearfix tenant-info\"><span class=\"block\"><select name=\"tenantCode\" class=\"form-control\" required>");
                    for (Tenant tenant : tenantList) {
                        // Codes and names are HTML-escaped because they come from tenant data and
                        // are placed inside markup.
                        html.append("<option value=\"" + HtmlUtils.htmlEscape(tenant.getTenantCode()) + "\">"
                                + HtmlUtils.htmlEscape(tenant.getTenantName()) + "</option>");
                    }
                    html.append(" </select></span></label>");
                }

            }

        } else {
            html.append(HorizonCore.TENANT_NAME.value());
        }
        return html.toString();
    }
}
