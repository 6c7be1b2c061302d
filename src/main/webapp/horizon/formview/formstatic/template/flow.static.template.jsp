<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="com.evtetec.form.formstatic.assignvalue.StaticAssignValue,com.evtetec.workflow.form.FormStaticFun"%><%@ taglib prefix="i18n" uri="/WEB-INF/tlds/horizon-i18n.tld"%><%--
 流程表单 [staticFormId] 的静态化片段（由表单静态化生成，请勿手工修改），由流程页面包含在其表单中。
 请求参数：dataid 数据ID（为空时新建），dbIdentifier 数据源标识。
 字段的值由 assignValue 读取，字段的控件及其值由脚本 fillStaticForm 填入；节点的字段权限见 mapedit、mapread、maphidden、mapcheck。
--%><%
	String dataid = request.getParameter("dataid") == null ? "" : request.getParameter("dataid");
	StaticAssignValue assignValue = new StaticAssignValue(request, "[staticFormId]", dataid, "[staticTableName]", request.getParameter("dbIdentifier"));
	assignValue.assignFlowValue([staticFormType], null,
			"[staticEditFields]",
			"[staticReadFields]",
			"[staticHiddenFields]");
	String cssPath = request.getContextPath() + "/resource/skins" + FormStaticFun.getStylePath(request);
%><div id="staticForm_[staticFormId]">
<input type="hidden" name="[staticFormId]_ISSTATICJSP" value="1">
<input type="hidden" name="[staticFormId]_ISSAVELOCAL" value="[saticIsSaveLocal]">
[staticHtmlContent]
</div>
<script>
/* 字段的值：编辑、只读、隐藏字段，键为小写的 表单ID_字段名，MODULEVALUE 为值 */
(function(container, dataid, groups) {
	var decoder = document.createElement("textarea");
	var elements = container.querySelectorAll("input, textarea, select");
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
			var spans = container.querySelectorAll("span.readonlySpan, span.readonlyGraphicSpan");
			for (var j = 0; j < spans.length; j++) {
				if (spans[j].id.toLowerCase() == key) {
					spans[j].innerHTML = value;
				}
			}
		}
	});
})(document.getElementById("staticForm_[staticFormId]"), "<%=assignValue.dataid%>",
	[<%=assignValue.editFields%>, <%=assignValue.readFields%>, <%=assignValue.hiddenFields%>]);
</script>
