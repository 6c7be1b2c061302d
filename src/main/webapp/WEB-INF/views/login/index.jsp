<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%-- 租户登录页（/index.do，LoginController 退出及登录失败后转到此页）：用户名、密码、租户代码提交到 /horizon/login/tenant.do --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>登录</title>
</head>
<body>
	<h1>登录</h1>
	<form id="loginForm" action="horizon/login/tenant.do" method="post">
		<jsp:include page="tenantCode.jsp"/>
		<p><label>用户名：<input name="loginName" required></label></p>
		<p><label>密码：<input name="password" type="password" required></label></p>
		<p id="msg"></p>
		<button type="submit">登录</button>
	</form>
<%@ include file="submit.jspf"%>
</body>
</html>
