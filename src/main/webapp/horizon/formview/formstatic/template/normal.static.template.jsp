<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="com.evtetec.form.formstatic.assignvalue.StaticAssignValue,com.evtetec.workflow.form.FormStaticFun"%><%@ taglib prefix="i18n" uri="/WEB-INF/tlds/horizon-i18n.tld"%><%--
 表单 [staticFormId] 的静态化页面（由表单静态化生成，请勿手工修改）。
 请求参数：dataid 数据ID（为空时新建），dbIdentifier 数据源标识。
 字段的值由 assignValue 读取，字段的控件及其值由脚本 fillStaticForm 填入。
--%><%
	String dataid = request.getParameter("dataid") == null ? "" : request.getParameter("dataid");
	StaticAssignValue assignValue = new StaticAssignValue(request, "[staticFormId]", dataid, "[staticTableName]", request.getParameter("dbIdentifier"));
	assignValue.assignNormalValue([staticFormType], null, null,
			"[staticEditFields]",
			"[staticReadFields]",
			"[staticHiddenFields]");
	String cssPath = request.getContextPath() + "/resource/skins" + FormStaticFun.getStylePath(request);
%><!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>[staticTitle]</title>
<link rel="stylesheet" type="text/css" href="<%=cssPath%>/css/form.css">
</head>
<body>
<% if (!assignValue.formDataAuth) { %>
<script>alert("<%=assignValue.getMultLanguageTipInfo("com.evtetec.workflow.form.FormUtil.userSecretLevelLow")%>");self.close();</script>
<% } else { %>
<form name="frmMain" id="frmMain" method="post" enctype="multipart/form-data" action="<%=request.getContextPath()%>/dynamicdata.action.hz">
<input type="hidden" name="dbIdentifier" value="<%=assignValue.identifier%>">
<input type="hidden" name="dataIdentifier" value="[staticDataIdentifier]">
<input type="hidden" name="[staticFormId]_ISSTATICJSP" value="1">
<input type="hidden" name="[staticFormId]_ISSAVELOCAL" value="[saticIsSaveLocal]">
<input type="hidden" name="isNewData" value="<%=assignValue.isNewData%>">
<div class="formButtons"><%=assignValue.outPutFormButtons(true)%></div>
[staticHtmlContent]
</form>
<script>
/* 字段的值：编辑、只读、隐藏字段，键为小写的 表单ID_字段名，MODULEVALUE 为值 */
function fillStaticForm(form, dataid, groups) {
	var decoder = document.createElement("textarea");
	var elements = form.elements;
	var byName = {};
	for (var i = 0; i < elements.length; i++) {
		if (elements[i].name) {
			var name = elements[i].name.toLowerCase();
			(byName[name] = byName[name] || []).push(elements[i]);
		}
	}
	(byName["[staticFormId]_id".toLowerCase()] || []).forEach(function(e) { e.value = dataid; });
	groups.forEach(function(fields) {
		for (var key in fields) {
			var field = typeof fields[key] == "string" ? JSON.parse(fields[key].replace(/'/g, "\"")) : fields[key];
			var value = field.MODULEVALUE || "";
			if (value === "") {
				continue;
			}
			decoder.innerHTML = value;
			(byName[key] || []).forEach(function(e) {
				if (e.type == "checkbox" || e.type == "radio") {
					e.checked = (";" + value + ";").indexOf(";" + e.value + ";") != -1;
				} else if (e.type != "file") {
					e.value = decoder.value;
				}
			});
			var spans = document.querySelectorAll("span.readonlySpan, span.readonlyGraphicSpan");
			for (var j = 0; j < spans.length; j++) {
				if (spans[j].id.toLowerCase() == key) {
					spans[j].innerHTML = value;
				}
			}
		}
	});
}
fillStaticForm(document.getElementById("frmMain"), "<%=assignValue.dataid%>",
	[<%=assignValue.editFields%>, <%=assignValue.readFields%>, <%=assignValue.hiddenFields%>]);
</script>
<% } %>
</body>
</html>
