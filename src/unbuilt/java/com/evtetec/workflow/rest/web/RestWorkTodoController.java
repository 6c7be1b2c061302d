/*
 * Serves paged work lists after the parameter step succeeds. setSearchParam builds a WorkList
 * filter, getPage supplies the page number, size and order with "-sendTime" as the given default,
 * and requestType picks the service query.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.workflow.rest.model.PageRequest;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.todo.entity.WorkList;
import com.evtetec.workflow.todo.service.IWorkTodoService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 待办接口
 */
@Controller
@RequestMapping("${url.prefix}/rest")
public class RestWorkTodoController extends RestSuperController {
	
	@Autowired
	private IWorkTodoService instanceService;

	/**
	 * 分页查询待办列表
	 */
	@ResponseBody
	@RequestMapping(value = "/todo/page${url.suffix}")
	public String findUserWorkList(HttpServletRequest request, HttpServletResponse response) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		// requestType is read here but only checked in getTodoList.
		String requestType = (String) params.getParameter("requestType");

		WorkList workList = super.setSearchParam(WorkList.class, params);

		PageRequest page = super.getPage(params,"-sendTime");

		ViewData<WorkList> viewData = getTodoList(workList, page.getPageNum(), page.getSize(),
				page.getOrderBy(), requestType);
		return super.skipFieldsToJson(viewData, params);
	}

	private ViewData<WorkList> getTodoList(WorkList workList, int pageNum, int size,
			String orderSql, String requestType) {
		if ("TodoList".equals(requestType)){// 待办
			return instanceService.findPersonList(workList, pageNum, size, orderSql);
		}else if ("BackLog".equals(requestType)){// 待办认领
			return instanceService.findTodoclaimlist(workList, pageNum, size, orderSql);
		}else if ("MatterRead".equals(requestType)){// 待阅
			return instanceService.findToreadlist(workList, pageNum, size, orderSql);
		}else{
			return null;
		}
	}

}
