<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="java.net.URLEncoder,com.evtetec.formview.IView,com.evtetec.formview.impl.ViewImpl,com.evtetec.formview.view.ViewParameterBean"%><%--
 表单中引入的视图（表单的视图引入字段 parse/ViewInclude、静态表单 StaticAssignIncludeViewValue 以 iframe 打开）。
 请求参数：viewid 视图ID，parentid 表单的数据ID（视图条件中的 |parentid|），curpage 页码。
 视图由表单引擎的视图（IView）给出：标题、按钮、数据行与分页。
--%><%
	ViewParameterBean bean = new ViewParameterBean();
	bean.setRequest(request);
	String viewid = request.getParameter("viewid") == null ? "" : request.getParameter("viewid");
	String parentid = request.getParameter("parentid") == null ? "" : request.getParameter("parentid");
	bean.setViewid(viewid);
	bean.setCurpage(request.getParameter("curpage"));
	ViewImpl viewImpl = new ViewImpl();
	viewImpl.viewInit(bean);
	IView view = viewImpl;
	String title = view.getViewTitle();
	String list = view.getViewList();
	String pageUrl = "workview.list.jsp?viewid=" + URLEncoder.encode(viewid, "UTF-8") + "&amp;parentid=" + URLEncoder.encode(parentid, "UTF-8")
			+ "&amp;curpage=";
	int curpage = view.getCurPage();
%><!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title></title>
</head>
<body>
<form name="frmView" method="post">
<div class="viewButtons"><%=view.getButton(true)%></div>
<table class="viewList" width="<%=view.getTableWidth()%>"><%=title%><tbody><%=list%></tbody></table>
<div class="viewPages">共 <span id="totalNum"><%=view.getTotalNum()%></span> 条，第 <%=curpage%>/<%=view.getTotalPage()%> 页
<% if (curpage > 1) { %><a href="<%=pageUrl + (curpage - 1)%>">上一页</a><% } %>
<% if (curpage < view.getTotalPage()) { %><a href="<%=pageUrl + (curpage + 1)%>">下一页</a><% } %>
</div>
</form>
</body>
</html>
