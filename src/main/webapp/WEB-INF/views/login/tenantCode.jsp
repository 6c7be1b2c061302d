<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ taglib prefix="tenant" uri="/WEB-INF/tlds/horizon-tenant.tld"%>
<%-- 登录页的租户代码，由 index.jsp 动态包含：TenantTag 返回 SKIP_PAGE，只结束本页 --%>
<tenant:tenant file="/loginPage"/>
