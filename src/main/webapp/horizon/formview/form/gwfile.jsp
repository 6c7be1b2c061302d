<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.List,java.util.Map,com.evtetec.core.HorizonCore,com.evtetec.file.AttachmentUtil,com.evtetec.module.StorageAttachment,org.springframework.web.util.HtmlUtils"%><%--
 公文附件窗口（表单的公文附件字段 parse/Custom、静态表单 StaticAssignCustomValue 打开）。
 请求参数：moduleId 数据ID，fieldName 表单ID_字段名，identifier 数据源标识（没有时为当前租户的）。
 列出数据在该字段的公文附件（经 /download.do 下载）；上传经 gwfileupload.action.hz（DynamicDataGWFileUpload），之后重新列出。
--%><%
	String moduleId = request.getParameter("moduleId") == null ? "" : request.getParameter("moduleId");
	String fieldName = request.getParameter("fieldName") == null ? "" : request.getParameter("fieldName");
	String identifier = request.getParameter("identifier");
	if (identifier == null || identifier.length() == 0 || "null".equals(identifier)) {
		identifier = HorizonCore.TENANT_IDENTIFIER.value() == null ? "" : HorizonCore.TENANT_IDENTIFIER.value();
	}
	// 附件记下的字段名为表单ID之后的部分（大写），见 FormDataFun.putUpdateObjectIdCondition
	String field = fieldName.substring(fieldName.indexOf('_') + 1).toUpperCase();
	Map<?, ?> files = moduleId.length() == 0 ? null : AttachmentUtil.getStorageAttachments(moduleId, identifier);
	List<?> list = files == null ? null : (List<?>) files.get(field);
	String ctx = request.getContextPath();
%><!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>公文附件</title>
</head>
<body>
<ol id="files">
<% for (int i = 0; list != null && i < list.size(); i++) {
	StorageAttachment file = (StorageAttachment) list.get(i); %>
	<li><a href="<%=ctx%>/download.do?id=<%=HtmlUtils.htmlEscape(file.getId())%>&amp;dbIdentifier=<%=HtmlUtils.htmlEscape(identifier)%>" target="_blank"><%=HtmlUtils.htmlEscape(file.getFullViewFileName())%></a>
		<%=HtmlUtils.htmlEscape(file.getSaveTime() == null ? "" : file.getSaveTime())%> <%=HtmlUtils.htmlEscape(file.getComments() == null ? "" : file.getComments())%></li>
<% } %>
</ol>
<% if (moduleId.length() > 0) { %>
<form method="post" enctype="multipart/form-data" action="<%=ctx%>/gwfileupload.action.hz" target="gwupload">
	<input type="hidden" name="dataid" value="<%=HtmlUtils.htmlEscape(moduleId)%>">
	<input type="hidden" name="fieldName" value="<%=HtmlUtils.htmlEscape(fieldName)%>">
	<input type="hidden" name="dbIdentifier" value="<%=HtmlUtils.htmlEscape(identifier)%>">
	<input type="file" name="<%=HtmlUtils.htmlEscape(fieldName)%>">
	说明：<input type="text" name="fujian_remark">
	<button type="submit">上传</button>
</form>
<iframe name="gwupload" style="display:none" onload="if (this.contentWindow.location.href != 'about:blank') location.reload();"></iframe>
<% } %>
</body>
</html>
