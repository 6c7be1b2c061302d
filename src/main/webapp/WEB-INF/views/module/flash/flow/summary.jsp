<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%-- 流程梗概（FlowFlashController，/horizon/module/flash/flow/summary；视图名见 flowconfig.xml 的 FlowSummaryPath） --%>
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
<title>流程梗概</title>
</head>
<body>
	<h1>流程梗概</h1>
	<p>流程：<span id="flowid"><%=text(request, "flowid")%></span></p>
	<p>only：<span id="only"><%=text(request, "only")%></span></p>
	<p>数据源：<span id="identifier"><%=text(request, "identifier")%></span></p>
	<p>租户：<span id="tenantCode"><%=text(request, "tenantCode")%></span></p>
</body>
</html>
