<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%--
 静态化表单 [staticId]（表单 [staticFormId]，表 [staticTableName]）的入口：
 openflag=ReadDocument 时转到查看页，否则转到编辑页；请求参数 dataid、dbIdentifier 原样转交。
--%><%
	String staticPage = "ReadDocument".equals(request.getParameter("openflag")) ? "[staticId]_view.jsp" : "[staticId]_edit.jsp";
	if (request.getParameter("dataIdentifier") == null) {
		request.setAttribute("dataIdentifier", "[staticDataIdentifier]");
	}
%><jsp:forward page="<%=staticPage%>"/>
