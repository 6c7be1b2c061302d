package com.evtetec.workflow.support.service;

import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.support.model.FlowAction;

/**
 * 流程引擎之外的动作（operateClazz 不是 flow 的按钮）的办理服务
 */
public interface IFlowOtherOperateService {

	/**
	 * 办理动作；不是本服务的动作时为 null
	 *
	 * @return 返回给页面的结果
	 */
	String operate(WorkParaBean workParaBean, FlowAction flowAction);
}
