/*
 * Serves the personal work lists of the workflow REST API: done, notified and to-read items, undo
 * instances, and instances the user has started. Each handler parses the request with
 * getParamWithToken, fills a query entity from the parameters and renders a paged ViewData with
 * skipFieldsToJson. The instance lists set the caller as creator after copying the search fields.
 * The done, notified and to-read lists pass explicit paging values to instanceService.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.rest.model.PageRequest;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.entity.WorkList;
import com.evtetec.workflow.todo.service.IWorkTodoService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/rest")
public class RestHaddoneWorkController extends RestSuperController {

	@Autowired
	private IWorkTodoService instanceService;

	@ResponseBody
	@RequestMapping(value = "/haddone/page${url.suffix}")
	public String findHaddonelist(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		
		String requestType = (String)params.getParameter("requestType");

		// The page number, size and order come from params; "-sendTime" is the sort key given to
		// getPage.
		PageRequest pageRequest = super.getPage(params,"-sendTime");

		WorkList workList = RestSuperController.setSearchParam(WorkList.class, params);
				// requestType chooses the query in getHaddoneList. The service returns the
				// ViewData itself, already paged, instead of a list that is filled in afterwards.
				ViewData<WorkList> viewData = getHaddoneList(workList, pageRequest.getPageNum(), pageRequest.getSize(), pageRequest.getOrderBy(),requestType);
		return super.skipFieldsToJson(viewData, params);
	}


	@ResponseBody
	@RequestMapping(value = "/undo/page${url.suffix}")
	public String findInstancelist(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		
		String userId = params.getUserid();
		
        Instance instance = RestSuperController.setSearchParam(Instance.class, params);
		//权限过滤条件
        instance.setCreator(userId);
        // This pageViewData overload takes the service and query entity and returns the page
        // itself, so instanceService is cast to ICoreService. The cast fails at runtime if the
        // service does not implement that interface.
        ViewData<Instance> viewData = super.pageViewData((ICoreService) instanceService, instance, params);
        return super.skipFieldsToJson(viewData, params);

	}
	
	@ResponseBody
	@RequestMapping(value = "/hadstarted/page${url.suffix}")
	public String findHadstartedlist(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		
		String userId = params.getUserid();
		
		// The creator is set after the search fields are copied, so a creator value in the request
		// cannot widen the list beyond the caller's instances.
		Instance instance = RestSuperController.setSearchParam(Instance.class, params);
		// 权限过滤条件
		instance.setCreator(userId);
		
		ViewData<Instance> viewData = super.pageViewData(params, "-startTime");
		List<Instance> data = instanceService.findHadstartedlist(instance);
		viewData.setDatas(data);
		
		return super.skipFieldsToJson(viewData, params);
		
	}

	/**
	 * <pre>
	 * Description:已办、知会、待阅的分页查询。通用请求方法。
	 * 
	 * </pre>
	 *
	 * @param workList
	 * @param start
	 * @param sPageSize
	 * @param orderSql
	 * @param requestType
	 * @return
	 */
	private ViewData<WorkList> getHaddoneList(WorkList workList, int start, int sPageSize, String orderSql,
			String requestType) {
		// HadDone, HadRead and AllowRead each map to their own service query with the same paging
		// arguments; any other value returns null.
		if (requestType.equals("HadDone")) {// 已办
			return instanceService.findHaddonelist(workList, start, sPageSize, orderSql);
		} else if (requestType.equals("HadRead")) {// 知会
			return instanceService.findHadreadlist(workList, start, sPageSize, orderSql);
		} else if (requestType.equals("AllowRead")) {// 待阅
			return instanceService.findAllowreadlist(workList, start, sPageSize, orderSql);
		}
		return null;
	}

}
