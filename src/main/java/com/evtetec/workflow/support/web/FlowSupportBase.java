/*
 * Turns a handling-page request into a FlowAction and routes it to one handler. The action JSON is
 * parsed and stamped with the current work ids, and the WorkParaBean gets the current user. The
 * action then goes to the first other-operate service that accepts it, to a close call, or to
 * flowSupportService once message type, form data and simple-form SQL data are added. WorkParaBean
 * is mutated along the way and shared by every step. Each path returns a string for the page.
 */
package com.evtetec.workflow.support.web;

import com.google.gson.Gson;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.form.service.ISimpleFormService;
import com.evtetec.workflow.rest.util.RestWorkUtil;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowButton;
import com.evtetec.workflow.support.service.IFlowOtherOperateService;
import com.evtetec.workflow.support.service.IFlowSupportService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 流程办理控制器的基类：办理页提交的动作
 */
public abstract class FlowSupportBase extends SuperController {

	/** 简单表单服务的 bean 名称 */
	private static final String SIMPLE_FORM = "horizonForm";

	/**
	 * 办理一个动作：请求参数 actionData 为动作的 JSON，authorKey、workId、trackId、nodeId、nodeName 为当前的工作。
	 * 操作类（operateClazz）不是流程引擎的动作交给能办理它的 flowOtherOperateService；close 在 reOpen 为 "false" 时
	 * 关闭实例；其他动作在设定办理人（setUserid）、消息类型、请求参数（otherPara）与简单表单的数据语句（innerForm）后
	 * 由 flowSupportService 办理。
	 *
	 * @return 返回给页面的结果（动作的 JSON），没有 actionData 时为空串
	 */
	protected String actionBase(WorkParaBean workParaBean, HttpServletRequest request,
			IFlowOtherOperateService[] flowOtherOperateService, IFlowSupportService flowSupportService) {
		// Parsing comes first, so a request without usable actionData returns "" before
		// workParaBean is touched.
		FlowAction flowAction = getFlowAction(request);
		if (flowAction == null) {
			return "";
		}
		// The user is set before branching, so other-operate services and the close call both see
		// the current user id.
		setUserid(workParaBean);
		String clazz = flowAction.getOperateClazz();
		// A blank operateClazz or the FLOW_CLASS value falls through to engine handling. Any other
		// value must be handled by an other-operate service.
		if (StringUtil.hasValue(clazz) && !FlowButton.FLOW_CLASS.equals(clazz)) {
			if (flowOtherOperateService != null) {
				// Services are tried in array order, and a null result means the service declined.
				// If the first returns null and the second returns a JSON string, the second's
				// string is returned.
				for (IFlowOtherOperateService service : flowOtherOperateService) {
					String result = service.operate(workParaBean, flowAction);
					if (result != null) {
						return result;
					}
				}
			}
			// Reached when the array is null, empty, or every service returned null.
			flowAction.setOperateStatus("error");
			flowAction.setOperateMsg("没有办理" + clazz + "的服务");
			return flowAction.toString();
		}
		// For close, only reOpen equal to "false" closes the instance. Any other value, null
		// included, returns the action with no status set.
		if ("close".equals(flowAction.getOperate())) {
			if ("false".equals(flowAction.getReOpen())) {
				flowSupportService.close(flowAction.getWorkId(), flowAction.getTrackId(), workParaBean.getUserId());
				flowAction.setOperateStatus("success");
			}
			return flowAction.toString();
		}
		// Runs before the simple-form step, which reads workParaBean.getOtherPara().
		RestWorkUtil.setMessageType(workParaBean, flowAction.getMessageType());
		RestWorkUtil.setFormData(request, workParaBean);
		// The simple form service is optional. The bean is fetched only when the context holds
		// that name.
		if (SpringContextHolder.getApplicationContext().containsBean(SIMPLE_FORM)) {
			ISimpleFormService simpleFormService = (ISimpleFormService) SpringContextHolder.getBean(SIMPLE_FORM);
			Map<String, Map<String, List<Object>>> sqlMap = simpleFormService.getFormSqlData(workParaBean.getOtherPara());
			// A null or empty map leaves otherPara without an innerForm entry.
			if (sqlMap != null && !sqlMap.isEmpty()) {
				workParaBean.putOtherPara("innerForm", sqlMap);
			}
		}
		return flowSupportService.operate(workParaBean, flowAction);
	}

	/**
	 * 设定办理人（默认为当前登录用户）
	 */
	protected void setUserid(WorkParaBean workParaBean) {
		// Overwrites any user already on the bean. Subclasses can override this to name another
		// handler.
		workParaBean.setUserId(HorizonCore.USER_ID.value());
		workParaBean.setUserName(HorizonCore.USER_NAME.value());
	}

	/**
	 * 请求中的动作，未传操作标识时为 "1"
	 */
	private static FlowAction getFlowAction(HttpServletRequest request) {
		String actionData = request.getParameter("actionData");
		// A new Gson is made on each call. Blank actionData skips parsing, JSON text "null" also
		// yields null, and malformed JSON makes Gson throw.
		FlowAction flowAction = StringUtil.hasValue(actionData) ? new Gson().fromJson(actionData, FlowAction.class) : null;
		if (flowAction == null) {
			return null;
		}
		// Request parameters overwrite the same fields from the JSON. An absent parameter sets the
		// field to null.
		flowAction.setAuthorKey(request.getParameter("authorKey"));
		flowAction.setWorkId(request.getParameter("workId"));
		flowAction.setTrackId(request.getParameter("trackId"));
		flowAction.setNodeId(request.getParameter("nodeId"));
		flowAction.setNodeName(request.getParameter("nodeName"));
		// A blank flag such as "" becomes "1", while a given value such as "0" is kept.
		if (!StringUtil.hasValue(flowAction.getOperateFlag())) {
			flowAction.setOperateFlag("1");
		}
		return flowAction;
	}
}
