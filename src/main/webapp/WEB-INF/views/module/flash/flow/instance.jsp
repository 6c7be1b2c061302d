<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%-- 流程实例（FlowFlashController，/horizon/module/flash/flow/instance；视图名见 flowconfig.xml 的 FlowInstancePath） --%>
<%!
	private static String text(HttpServletRequest request, String name) {
		Object value = request.getAttribute(name);
		return value == null ? "" : HtmlUtils.htmlEscape(value.toString());
	}
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>流程实例</title>
</head>
<body>
	<h1>流程实例</h1>
	<p>实例：<span id="workid"><%=text(request, "workid")%></span></p>
	<p>数据源：<span id="identifier"><%=text(request, "identifier")%></span></p>
	<p>租户：<span id="tenantCode"><%=text(request, "tenantCode")%></span></p>
</body>
</html>
