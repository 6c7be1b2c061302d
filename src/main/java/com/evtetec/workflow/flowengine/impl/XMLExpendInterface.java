package com.evtetec.workflow.flowengine.impl;

import java.util.ArrayList;

/**
 * Only the workflow id is passed, so any further data must be looked up by the implementation.
 */
public interface XMLExpendInterface {
	/**
	 * 作用：系统提供了扩展接口，扩展接口有XMLExtendMsg
	 * 流程在被处理之后可供回调的接口
	 * 
	 * 参数：
	 * workFlowID，当前用户要处理的当前流程的基础数据，还有一些其它硬数据如当前操作所有人信息
	 * 
	 * @return ArrayList, 一些额外的数据，例如用户需要同时在待办中提交流程
	 */
	public ArrayList autoReMsg(String workFlowID);
}
