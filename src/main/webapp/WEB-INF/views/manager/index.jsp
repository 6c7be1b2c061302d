<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="true"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%-- 管理首页（ManageController，${sys.path}/manager/index）：登录后的用户与租户，退出 --%>
<%!
	private static String text(HttpSession session, String name) {
		Object value = session.getAttribute(name);
		return value == null ? "" : HtmlUtils.htmlEscape(value.toString());
	}
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>管理首页</title>
</head>
<body>
	<h1>管理首页</h1>
	<p>用户：<span id="userName"><%=text(session, "HORIZON_SESSION_USER_NAME")%></span>
		<span id="deptName"><%=text(session, "HORIZON_SESSION_DEPT_NAME")%></span></p>
	<p>租户：<span id="tenantName"><%=text(session, "HORIZON_SESSION_TENANT_NAME")%></span></p>
	<%-- 退出：提交到 /horizon/login/logout.do，转到返回的登录页地址 --%>
	<form id="logoutForm" action="<%=request.getContextPath()%>/horizon/login/logout.do" method="post">
		<button type="submit">退出</button>
	</form>
	<script>
		document.getElementById("logoutForm").onsubmit = function() {
			fetch(this.action, { method: "POST" })
				.then(function(response) { return response.json(); })
				.then(function(url) { location.href = url; });
			return false;
		};
	</script>
</body>
</html>
