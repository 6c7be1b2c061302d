<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ page import="java.util.List"%>
<%@ page import="java.util.Map"%>
<%@ page import="com.evtetec.db.Access"%>
<%@ page import="com.evtetec.utils.json.JsonUtil"%>
<%@ page import="com.evtetec.workflow.form.entity.FormField"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%@ page import="com.evtetec.workflow.support.model.*"%>
<%-- 流程办理页（FlowSupportController，${url.prefix}/support/open）：当前节点、按钮、表单与提交时的下一节点；
	用户在多个流程跟踪上有工作时先选择流程跟踪。动作以 actionData（FlowAction 的 JSON）提交到 /support/action。
	简单表单（fields 的键为 表单ID 时其数据表，表单ID_数据表_字段名 时其字段及权限；datas 为 表单ID_数据表_列 的值）
	的字段为 表单ID_数据表_列，新数据取新的 表单ID_ID，已有的数据带 表单ID_DATAID，随动作提交（/support/easyaction）。
	按钮先不带选定节点询问可选的节点（operateFlag 为 1，答复 select 时列出），选定后再按为办理（operateFlag 为 0）；
	表单的公文附件字段经 openGWAttach 打开公文附件窗口 --%>
<%!
	private static String esc(Object value) {
		return value == null ? "" : HtmlUtils.htmlEscape(value.toString());
	}
%>
<%
	FlowResult flow = (FlowResult) request.getAttribute("workFlow");
	FlowNode node = flow.getFlowNode();
	List<?> bodys = (List<?>) request.getAttribute("bodys");
	Map<String, FormField> fields = (Map<String, FormField>) request.getAttribute("fields");
	Map<String, String> datas = (Map<String, String>) request.getAttribute("datas");
	boolean simple = false;
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%=esc(flow.getTitle())%></title>
</head>
<body>
	<h1 id="title"><%=esc(flow.getTitle())%></h1>
	<p id="flowMsg"><%=esc(flow.getFlowMsg())%></p>
<% if (flow.getSelectNodes() != null && "false".equals(flow.getOpenType())) { %>
	<ul id="selectNodes">
<%	for (FlowNode select : flow.getSelectNodes()) { %>
		<li><a href="?workId=<%=esc(flow.getWorkId())%>&amp;trackId=<%=esc(select.getTrackId())%>"><%=esc(select.getNodeName())%></a></li>
<%	} %>
	</ul>
<% } else if (node != null) { %>
	<form id="workflow" method="post">
		<input type="hidden" name="workId" value="<%=esc(flow.getWorkId())%>">
		<input type="hidden" name="trackId" value="<%=esc(node.getTrackId())%>">
		<input type="hidden" name="nodeId" value="<%=esc(node.getNodeId())%>">
		<input type="hidden" name="nodeName" value="<%=esc(node.getNodeName())%>">
		<input type="hidden" name="authorKey" value="<%=esc(node.getAuthorKey())%>">
		<input type="hidden" name="actionData" value="">
		<p>流程：<span id="flowName"><%=esc(flow.getFlowName())%></span>
			节点：<span id="nodeName"><%=esc(node.getNodeName())%></span>
			办理人：<span id="authorName"><%=esc(node.getAuthorName())%></span></p>
<%	if (bodys != null) {
		for (Object body : bodys) { %>
		<div class="form"><%=body%></div>
<%		}
	}
	for (FlowForm form : fields == null ? new java.util.ArrayList<FlowForm>() : flow.getFlowForms()) {
		String formId = form.getFormId();
		String tables = fields.get(formId) == null ? "" : fields.get(formId).getTableId();
		if (tables == null || tables.isEmpty()) {
			continue;
		}
		String dataId = datas == null ? null : datas.get(formId + "_" + tables.split(";")[0] + "_ID");
		simple = true; %>
		<div class="simpleForm">
			<input type="hidden" name="FORMID" value="<%=esc(formId)%>">
			<input type="hidden" name="<%=esc(formId)%>_TABLENAME" value="<%=esc(tables)%>">
			<input type="hidden" name="<%=esc(formId)%>_ID" value="<%=esc(dataId == null ? Access.getUUID() : dataId)%>">
			<input type="hidden" name="<%=esc(formId)%>_DATAID" value="<%=esc(dataId)%>">
<%		for (FormField field : fields.values()) {
			if (formId.equals(field.getFormId()) && !"hidden".equals(field.getAuthor())) {
				String key = formId + "_" + field.getTableId().toUpperCase() + "_"; %>
			<p><%=esc(field.getFieldName())%>：<input name="<%=esc(key + field.getFieldId())%>"
				value="<%=esc(datas == null ? null : datas.get(key + field.getFieldId().toUpperCase()))%>"<%="read".equals(field.getAuthor()) ? " readonly" : ""%>></p>
<%			}
		} %>
		</div>
<%	} %>
		<p>意见：<textarea name="comment"></textarea></p>
		<p>下一节点：<select id="nextNodes" data-operate="Submit" data-nodes="<%=esc(JsonUtil.toJson(flow.getNextNodes()))%>"></select></p>
		<div id="buttons">
<%	if (flow.getFlowButtons() != null) {
		for (FlowButton button : flow.getFlowButtons()) { %>
			<button type="button" onclick="act(this)" data-operate="<%=esc(button.getButtonId())%>" data-clazz="<%=esc(button.getButtonClass())%>"><%=esc(button.getButtonName())%></button>
<%		}
	} %>
		</div>
	</form>
<% } %>
<script>
	var form = document.getElementById('workflow'), nodes = document.getElementById('nextNodes');
	function showNodes(operate, list) {
		nodes.setAttribute('data-operate', operate);
		nodes.list = list || [];
		nodes.length = 0;
		nodes.list.forEach(function(node, i) {
			nodes.add(new Option(node.nodeName + ' ' + (node.authors.Author ? node.authors.Author.defaultAuthorName : ''), i));
		});
	}
	// 选定节点的办理人：人工选择的节点为其全部可选人员
	function act(button) {
		var operate = button.getAttribute('data-operate');
		var node = nodes.getAttribute('data-operate') == operate && nodes.list[nodes.value];
		for (var type in node ? node.authors : {}) {
			node.authors[type].selectAuthor = node.authors[type].selectAuthor || node.authors[type].defaultAuthor;
		}
		form.elements.actionData.value = JSON.stringify({ operate: operate, operateClazz: button.getAttribute('data-clazz'),
			operateFlag: node ? '0' : '1', reOpen: 'false', nextNodes: node ? [node] : [] });
		var xhr = new XMLHttpRequest();
		xhr.open('POST', location.pathname.replace(/\/open([^\/]*)$/, '/<%=simple ? "easyaction" : "action"%>$1'));
		xhr.onload = function() {
			var answer = JSON.parse(xhr.responseText || '{}');
			if (answer.operateStatus == 'select') {
				showNodes(operate, answer.nextNodes);
			}
			document.getElementById('flowMsg').textContent = answer.operateMsg || '';
		};
		xhr.send(new URLSearchParams(new FormData(form)));
	}
	function openGWAttach(dataid, fieldName, identifier) {
		window.open('<%=request.getContextPath()%>/horizon/formview/form/gwfile.jsp?moduleId=' + encodeURIComponent(dataid) + '&fieldName='
			+ encodeURIComponent(fieldName) + '&identifier=' + encodeURIComponent(identifier || ''), '', 'width=700,height=740,scrollbars=yes');
	}
	if (nodes) {
		showNodes('Submit', JSON.parse(nodes.getAttribute('data-nodes')));
	}
</script>
</body>
</html>
