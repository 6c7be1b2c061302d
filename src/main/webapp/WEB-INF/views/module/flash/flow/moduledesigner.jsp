<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%-- 在线建模（FlowFlashController，/horizon/module/flash/flow/moduledesigner；视图名见 flowconfig.xml 的 ModuleDesignerPath） --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>在线建模</title>
</head>
<body>
	<h1>在线建模</h1>
</body>
</html>
