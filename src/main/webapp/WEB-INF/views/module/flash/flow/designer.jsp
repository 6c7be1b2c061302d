<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%-- 流程设计器（FlowFlashController，/horizon/module/flash/flow/designer；视图名见 flowconfig.xml 的 FlowDesignerPath）：新建流程时没有 flowid --%>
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
<title>流程设计器</title>
</head>
<body>
	<h1>流程设计器</h1>
	<p>流程：<span id="flowid"><%=text(request, "flowid")%></span></p>
</body>
</html>
