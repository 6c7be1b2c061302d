package com.evtetec.workflow.support.service;

import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowButton;
import com.evtetec.workflow.support.model.FlowResult;

import java.util.List;

/**
 * 流程办理服务：新建与打开流程实例，办理其动作，关闭，以及办理历史
 */
public interface IFlowSupportService {

	/**
	 * 打开流程实例 workParaBean.workId（用户在多个流程跟踪上有工作且没有给出 trackId 时为待选的流程跟踪）
	 */
	FlowResult open(WorkParaBean workParaBean);

	/**
	 * 新建流程 workParaBean.flowId 的实例并打开
	 */
	FlowResult create(WorkParaBean workParaBean);

	/**
	 * 办理一个动作，结果为动作的 JSON（FlowAction.toString）
	 */
	String operate(WorkParaBean workParaBean, FlowAction flowAction);

	/**
	 * 当前用户关闭流程实例（实例不再是正在办理的）
	 */
	void close(String workId, String trackId);

	/**
	 * 用户 userId 关闭流程实例（实例不再是正在办理的）
	 */
	void close(String workId, String trackId, String userId);

	/**
	 * 办理历史的 JSON
	 */
	String getHistory(String workId);

	/**
	 * 办理历史，按办理时间先后
	 */
	List<DBLog> getHistoryList(String workId);

	/**
	 * 用户在流程实例（workParaBean 的 workId、trackId）上可用的按钮
	 */
	List<FlowButton> getFlowButtons(WorkParaBean workParaBean);
}
