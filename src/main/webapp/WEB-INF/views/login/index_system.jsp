<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%-- 系统管理员登录页（/index_system.do，initFlag=1 时可登录）：用户名、密码提交到 /horizon/login/system.do --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>系统管理员登录</title>
</head>
<body>
	<h1>系统管理员登录</h1>
	<form id="loginForm" action="horizon/login/system.do" method="post">
		<p><label>用户名：<input name="loginName" required></label></p>
		<p><label>密码：<input name="password" type="password" required></label></p>
		<p id="msg"></p>
		<button type="submit">登录</button>
	</form>
<%@ include file="submit.jspf"%>
</body>
</html>
