/*
 * Connects REST clients to the flow engine's support service: opening or creating a work item,
 * running an operation on it, reading its history and loading form field permissions. After
 * getParamWithToken succeeds, RestWorkUtil turns the request parameters into a WorkParaBean and,
 * for actions, a FlowAction. action lets an operation run only when it matches one of the buttons
 * the support service returns for that work, checked in isHasOperateAuth. Then it either passes
 * the action to operate or, for a close, calls close directly.
 */
package com.evtetec.workflow.rest.web;

import com.google.common.base.Objects;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;
import com.evtetec.workflow.form.service.ISimpleFormFieldAuthService;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.util.RestWorkUtil;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowButton;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.workflow.support.service.IFlowSupportService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/rest")
public class RestFlowSupportController extends RestSuperController {

	/**
	 * Opens, creates and operates work items, and supplies their buttons and history.
	 */
	@Autowired protected IFlowSupportService flowSupportService;
	/**
	 * Looks up form field permission records by id.
	 */
	@Autowired protected ISimpleFormFieldAuthService simpleFormFieldAuthService;
	
	/**
	 * flowSupportService.open
	 * 
	 * @param request
	 * @param response
	 * @return String json
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/support/open${url.suffix}")
	public String open(HttpServletRequest request,HttpServletResponse response) {
		// The bean is filled from the request below and decides whether an existing work item is
		// opened or a new one is created.
		WorkParaBean workParaBean = null;
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		workParaBean = RestWorkUtil.workParaBeanSet(params);
		
		FlowResult flowResult = null; 
		// When the bean carries a work id, the existing work is opened; otherwise a new work item
		// is created from the same bean.
		if(StringUtil.hasValue(workParaBean.getWorkId())){			
			flowResult = flowSupportService.open(workParaBean);
		}else{
			flowResult = flowSupportService.create(workParaBean);
		}
		return renderJson(flowResult);
	}

	/**
	 * flowSupportService.operate
	 * 
	 * @param request
	 * @param response
	 * @return String json
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/support/action${url.suffix}")
	public String action(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// wb is built only for the button lookup; workParaBean starts empty and is filled by
		// getFlowPara, and the operation runs with that one.
		WorkParaBean wb = RestWorkUtil.workParaBeanSet(params);
		WorkParaBean workParaBean = new WorkParaBean();
		FlowAction flowAction = RestWorkUtil.getFlowPara(params,workParaBean);
		
		
		
		/*查询当前用户在该流程中可用的操作按钮，只有请求的操作类和操作在其中时才允许继续执行，否则返回无权限*/
		String operateClazz = flowAction.getOperateClazz();
		String operate = flowAction.getOperate();
		// The buttons are read for the work described by the request, and the requested class and
		// operation must match one of them.
		List<FlowButton> flowButtons = flowSupportService.getFlowButtons(wb);
		boolean isHasOperateAuth = isHasOperateAuth(flowButtons, operateClazz, operate);
		if(!isHasOperateAuth){
			// With no matching button, a failure naming the requested operation is returned and
			// nothing is executed.
			return renderType(false,"该用户没有该流程的"+operate+"操作权限");
		}
		
		
		String data = "";
		
		if(flowAction != null){
			// Guava's Objects.equal compares null-safely: any operation other than "close" sets
			// the message type and form data and then runs operate.
			if(!Objects.equal("close", flowAction.getOperate())){
				RestWorkUtil.setMessageType(workParaBean, flowAction.getMessageType());
				RestWorkUtil.setFormData(request, workParaBean);
				
	 			data = flowSupportService.operate(workParaBean,flowAction);
			}else if(Objects.equal(flowAction.getReOpen(), "false")){
				flowSupportService.close(flowAction.getWorkId(), flowAction.getTrackId(), workParaBean.getUserId());
				flowAction.setOperateStatus("success");
				data = flowAction.toString();
			}		
		}

		return data;
	}
	/**
	 * 判断请求的操作类和操作是否在可用的操作按钮中
	 * @return
	 */
	private boolean isHasOperateAuth(List<FlowButton> flowButtons,String operateClazz,String operate){
		
		for(FlowButton flowButton:flowButtons){
			if(operateClazz.equalsIgnoreCase(flowButton.getButtonClass())&&operate.equalsIgnoreCase(flowButton.getButtonId())){
				return true;
			}
		}
		return false;
	}

	/**
	 * flowSupportService.history
	 * 
	 * @param request
	 * @param response
	 * @return String json
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/support/history${url.suffix}")
	public String history(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// The history is the list of log entries the support service returns for this work id,
		// rendered through skipFieldsToJson.
		String workId = (String)params.get("workId");
		
		List<DBLog> lst = flowSupportService.getHistoryList(workId);
		return super.skipFieldsToJson(lst,params);
	}
	
	/**
	 * simpleFormFieldAuthService.findFormAuthByIds
	 * 
	 * @return String json
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/support/findFormFieldAuth{url.suffix}")
	public String findFormFieldAuth(HttpServletRequest request,HttpServletResponse response) {
		ResponseResult responseResult = super.getParamWithToken();

		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// The ids are passed on as one string, exactly as the request sent them.
		String formAuthIds = (String)params.get("formAuthIds");
		
		List<SimpleFormFieldAuth> lst = simpleFormFieldAuthService.findFormAuthByIds(formAuthIds);
		return super.skipFieldsToJson(lst,params);
	}

 
	
}
