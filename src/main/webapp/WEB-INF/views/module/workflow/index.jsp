<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ page import="java.util.List"%>
<%@ page import="org.springframework.web.util.HtmlUtils"%>
<%@ page import="com.evtetec.workflow.support.model.*"%>
<%-- 流程办理页（FlowSupportController，${url.prefix}/support/open）：当前节点、按钮、表单与提交时的下一节点；
	用户在多个流程跟踪上有工作时先选择流程跟踪。动作以 actionData（FlowAction 的 JSON）提交到 /support/action --%>
<%!
	private static String esc(Object value) {
		return value == null ? "" : HtmlUtils.htmlEscape(value.toString());
	}
%>
<%
	FlowResult flow = (FlowResult) request.getAttribute("workFlow");
	FlowNode node = flow.getFlowNode();
	List<?> bodys = (List<?>) request.getAttribute("bodys");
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
	} %>
		<p>意见：<textarea name="comment"></textarea></p>
<%	if (flow.getNextNodes() != null) { %>
		<ul id="nextNodes">
<%		for (FlowNextNode next : flow.getNextNodes()) {
			FlowAuthor author = next.getAuthors().get("Author"); %>
			<li data-node="<%=esc(next.getNodeId())%>"><%=esc(next.getNodeName())%>
				<%=author == null ? "" : esc(author.getDefaultAuthorName())%></li>
<%		} %>
		</ul>
<%	} %>
		<div id="buttons">
<%	if (flow.getFlowButtons() != null) {
		for (FlowButton button : flow.getFlowButtons()) { %>
			<button type="button" data-operate="<%=esc(button.getButtonId())%>" data-clazz="<%=esc(button.getButtonClass())%>"><%=esc(button.getButtonName())%></button>
<%		}
	} %>
		</div>
	</form>
<% } %>
</body>
</html>
