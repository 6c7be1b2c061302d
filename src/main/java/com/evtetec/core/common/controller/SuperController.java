package com.evtetec.core.common.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.ICoreService;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.ServletRequestParameterPropertyValues;
import org.springframework.web.bind.WebDataBinder;

/**
 * 控制器基类.
 * <p>
 * List pages are DataTables tables: paging comes from iDisplayStart/iDisplayLength, sorting from
 * iSortingCols, iSortCol_N, sSortDir_N and mDataProp_N, the search text from sSearch.
 */
public abstract class SuperController {

	/** 分页起始行参数 */
	private static final String DISPLAY_START = "iDisplayStart";

	/** 分页行数参数 (-1: all rows) */
	private static final String DISPLAY_LENGTH = "iDisplayLength";

	/** 排序列名格式 (字段名或别名.字段名) */
	private static final String ORDER_COLUMN = "[A-Za-z_][A-Za-z0-9_.]*";

	protected Logger logger = LoggerFactory.getLogger(getClass());

	/** the current request (a proxy to the request of the calling thread) */
	@Autowired
	protected HttpServletRequest req;

	/** 页面地址后缀 (view.suffix) */
	@Value("${view.suffix}")
	protected String viewSuffix;

	/**
	 * 转为 JSON
	 */
	protected String renderJson(Object object) {
		return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
	}

	/**
	 * 操作结果 JSON: {"success":"true|false","message":"..."}; several messages are joined with ";",
	 * none leaves out "message"
	 */
	protected String renderType(boolean success, String... messages) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		result.put("success", String.valueOf(success));
		if (messages != null && messages.length > 0) {
			result.put("message", StringUtils.arrayToDelimitedString(messages, ";"));
		}
		return renderJson(result);
	}

	/**
	 * 视图名 (resolved to /WEB-INF/views&lt;viewPath&gt;.jsp)
	 */
	protected String render(String viewPath) {
		return viewPath;
	}

	/**
	 * 将请求参数绑定到新建的查询对象; the search text (search or sSearch) is bound to "search" as
	 * "%text%" for LIKE
	 */
	protected <T> T setSearchParam(Class<T> cls) {
		T target = BeanUtils.instantiateClass(cls);
		MutablePropertyValues values = new ServletRequestParameterPropertyValues(req);
		String search = req.getParameter("search");
		if (!StringUtils.hasText(search)) {
			search = req.getParameter("sSearch");
		}
		if (StringUtils.hasText(search)) {
			values.add("search", "%" + search.trim() + "%");
		}
		new WebDataBinder(target).bind(values);
		return target;
	}

	/**
	 * 列表数据 with the sort of the request, unpaged
	 */
	protected <T> ViewData<T> getViewData() {
		ViewData<T> viewData = new ViewData<T>();
		viewData.setOrderBy(createOrderSql(req));
		return viewData;
	}

	/**
	 * 列表数据 with the sort of the request; pages and sorts the next query of this thread
	 */
	protected <T> ViewData<T> pageViewData() {
		ViewData<T> viewData = getViewData();
		int start = getInt(DISPLAY_START);
		int length = getInt(DISPLAY_LENGTH);
		PageHelper.offsetPage(Math.max(start, 0), length, viewData.getOrderBy());
		return viewData;
	}

	/**
	 * 分页查询 service.findParam(entity)
	 */
	protected <T> ViewData<T> pageViewData(ICoreService<T> service, T entity) {
		ViewData<T> viewData = pageViewData();
		viewData.setDatas(service.findParam(entity));
		return viewData;
	}

	/**
	 * 排序语句 from the DataTables sort parameters, e.g. "startTime desc, flowName asc"; null when
	 * the request sorts by nothing. Columns that are not plain (alias.)names are left out.
	 */
	protected String createOrderSql(HttpServletRequest request) {
		int count = parseInt(request.getParameter("iSortingCols"), 1);
		StringBuilder orderBy = new StringBuilder();
		for (int i = 0; i < count; i++) {
			String columnIndex = request.getParameter("iSortCol_" + i);
			String column = columnIndex == null ? null : request.getParameter("mDataProp_" + columnIndex.trim());
			if (column == null || !column.trim().matches(ORDER_COLUMN)) {
				continue;
			}
			String direction = "desc".equalsIgnoreCase(request.getParameter("sSortDir_" + i)) ? "desc" : "asc";
			if (orderBy.length() > 0) {
				orderBy.append(", ");
			}
			orderBy.append(column.trim()).append(' ').append(direction);
		}
		return orderBy.length() == 0 ? null : orderBy.toString();
	}

	private int getInt(String name) {
		return parseInt(req.getParameter(name), 0);
	}

	private static int parseInt(String value, int defaultValue) {
		if (value == null || !value.trim().matches("-?[0-9]+")) {
			return defaultValue;
		}
		return Integer.parseInt(value.trim());
	}
}
