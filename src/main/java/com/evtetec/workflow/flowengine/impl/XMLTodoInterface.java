package com.evtetec.workflow.flowengine.impl;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each send method takes one LinkedHashMap and reports success as a boolean; sendRTF takes nowMap
 * instead. updateTodo with version inserts it before the boolean, so positional calls shift.
 * getDeleteTodoSQL returns void, so it acts only through saveObject and removeTables.
 */
public interface XMLTodoInterface {
	/**
	 * 发送办结信息
	 * 
	 * @param sendAdress
	 * @return
	 */
	public boolean sendDone(LinkedHashMap sendAdress);

	/**
	 * 发送待办信息
	 * @param sendAdress
	 * @return
	 */
	public boolean sendTodo(LinkedHashMap sendAdress);

	/**
	 * 发送待阅信息
	 * @param sendAdress
	 * @return
	 */
	public boolean sendFlowRead(LinkedHashMap sendAdress);

	/**
	 * 处理已经被处理过的待阅信息（有明确用户提交的时候）
	 * @param sendAdress
	 * @return
	 */
	public boolean sendRead(LinkedHashMap sendAdress);
	/**
	 * 发送Mail
	 * @param sendAdress
	 * @return
	 */
	public boolean sendMail(LinkedHashMap sendAdress);
	/**
	 * 发送短信
	 * @param sendAdress
	 * @return
	 */
	public boolean sendMsg(LinkedHashMap sendAdress);
	//发送节点消息
	public boolean sendNode(LinkedHashMap sendAdress);
	//保存RTF
	public boolean sendRTF(LinkedHashMap nowMap);
	//特殊预留接口
	public boolean sendOther(LinkedHashMap sendAdress);

	/**
	 * 更新主Todo的办理时间
	 * @param flowId
	 * @param username
	 * @param secondFinishTime
	 * @param code
	 * @return
	 */
	public boolean updateTodo(String flowId, String username, boolean secondFinishTime, String code);
	/**
	 * 更新主Todo的办理时间
	 * @param flowId
	 * @param username
	 * @param version
	 * @param secondFinishTime
	 * @param code
	 * @return
	 */
	public boolean updateTodo(String flowId, String username, String version, boolean secondFinishTime, String code);

	/**
	 * 更新主Read的信息
	 * @param flowId
	 * @param username
	 * @param code
	 * @return
	 */
	public boolean updateRead(String flowId, String username, String code);

	/**
	 * 主动删除待办
	 * @param flowId
	 * @param workFlowID
	 * @param code
	 * @return
	 */
	public boolean deleteTodo(String flowId, String workFlowID, String code);
	/**
	 * 主动删除待办
	 * @param flowId
	 * @param workFlowID
	 * @return
	 */
	public boolean deleteTodo(String flowId, String workFlowID);

	/**
	 * 更改待办与待阅的阅读状态
	 * @param flowId
	 * @param workFlowID
	 * @param nowStatus
	 * @param dbCode
	 * @return
	 */
	public boolean changeTodoReadStatus(String flowId, String workFlowID, String nowStatus, String dbCode);
	/**
	 * Overload without dbCode; the other arguments match the one above.
	 */
	public boolean changeTodoReadStatus(String flowId, String workFlowID, String nowStatus);
	
	/**
	 * 获取待办接收时间
	 * @param flowId
	 * @param workFlowID
	 * @param sourceMsgID
	 * @return
	 */
	public String getTodoReceiveTime(String flowId, String workFlowID, String sourceMsgID);
	/**
	 * 获取删除SQL，删除处理过的待办，保存历史轨迹
	 * @param saveObject
	 * @param removeTables
	 */
	public void getDeleteTodoSQL(LinkedHashMap saveObject, List removeTables);
}
