/*
 * Returns one page of a user's work items. The token-checked parameters become a WorkList filter,
 * and requestType picks which of three service queries runs. The resulting ViewData is serialized
 * with a fixed set of fields skipped and with an X-Total-Count header. Paging comes from page and
 * limit, and sorting comes from sort, with sendTime descending as the default.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.workflow.rest.model.PageRequest;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.todo.entity.WorkList;
import com.evtetec.workflow.todo.service.IWorkTodoService;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/rest")
public class RestWorkTodoController extends RestSuperController{
	
	@Autowired
	private IWorkTodoService instanceService;
	
	@ResponseBody
    @RequestMapping(value = "/todo/page${url.suffix}")
    public String findUserWorkList(HttpServletRequest request, HttpServletResponse response) {
		ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }
		RequestParams params = (RequestParams) result.getData();
		String requestType = (String) params.getParameter("requestType");
		// This runs before getPage, so a default sort that getPage writes into params is not part
		// of the filter; setSearchParam also wraps search in percent signs.
		WorkList workList = RestSuperController.setSearchParam(WorkList.class, params);
		// When no sort value was sent, "-sendTime" becomes the order clause "sendTime desc ".
		PageRequest page = super.getPage(params, "-sendTime");
		 ViewData<WorkList> viewData = getTodoList(
				 workList,
				 page.getPageNum(),
				 page.getSize(),
				 page.getOrderBy(),
				 requestType);
		// These semicolon-separated fields are dropped from every item and are appended to any
		// skipFields the caller sent.
		String skipFields = "id;name;orderNo;creator;created;modified;modificator;otherTodoField";
		super.handleSkipFields(params, skipFields);
		return super.skipFieldsToJson(viewData, params);
	}
    
    /**
     * requestType is matched exactly and case-sensitively; null or any other value gives an empty
     * ViewData with only its data list set.
     */
    private ViewData<WorkList> getTodoList(WorkList workList, int pageNum, int size, String orderSql, String requestType){
    	if ("TodoList".equals(requestType)) {	
			//参与人的待办列表
			return instanceService.findPersonList(workList,pageNum,size,orderSql);
		}else if ("BackLog".equals(requestType)) {
			return instanceService.findTodoclaimlist(workList,pageNum,size,orderSql);
		}else if ("MatterRead".equals(requestType)) {
			return instanceService.findToreadlist(workList,pageNum,size,orderSql);
		}
    	ViewData<WorkList> EMPTY_VIEW = new ViewData<WorkList>();
		EMPTY_VIEW.setDatas(Collections.<WorkList>emptyList());
    	return EMPTY_VIEW;
    }
}
