package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.flowengine.fun.XMLWorkPub;
import com.evtetec.workflow.flowengine.xmldb.XMLEvent;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title: 功能:组态协同--工作流处理类
 * </p>
 * <p>
 * Description: 处理流转操作
 * </p>
 */
public class XMLWork extends XMLWorkPub {
	/**
	 * 构造函数
	 */
	public XMLWork() {
		super();
	}

	/**
	 * 进入工作流，事先初始化的初始化参数
	 * 
	 * @param userid
	 *            用户ID
	 * @param username
	 *            用户姓名
	 * @param userdeptname
	 *            用户部门名称
	 */
	public XMLWork(String userid, String username, String userdeptname) {
		// Department ID, group and role are passed on as empty strings.
		super(userid, username, "", userdeptname, "", "");
	}

	/**
	 * 进入工作流，事先初始化的初始化参数
	 * 
	 * @param userid
	 *            用户ID
	 * @param username
	 *            用户姓名
	 * @param userdeptid
	 *            用户部门ID
	 * @param userdeptname
	 *            用户部门名称
	 * @param usergroup
	 *            用户组
	 * @param userrole
	 *            用户角色
	 * 
	 */
	public XMLWork(String userid, String username, String userdeptid,
			String userdeptname, String usergroup, String userrole) {
		super(userid, username, userdeptid, userdeptname, usergroup, userrole);
	}

	public XMLWork(String XML, HttpServletRequest request) {
		super(XML, request);
	}

	public XMLWork(HttpServletRequest request) {
		super(request);
	}

	public XMLWork(String strXML, LinkedHashMap hashMap) {
		super(strXML, hashMap);
	}

	/**
	 * 取本XMLWork对象
	 * 
	 * @return XMLWork
	 */
	@Override
	public XMLWork getThisWork() {
		// The covariant return type lets callers get an XMLWork without casting.
		return this;
	}

	/**
	 * 取本流程的内容XML
	 * 
	 * @return String 始终为""
	 */
	public String getXML() {
		// Always returns "", whatever the state of the flow.
		return "";
	}

	/**
	 * 取流程标识
	 * 
	 * @return String
	 */
	public String getIdentifier() {
		return getFlowIdentifier();
	}

	/**
	 * 取提交后走下去的点名称
	 * 
	 * @return String
	 */
	public String getNextNodeName() {
		// This and the following no-argument getters each delegate to their indexed form with
		// index 0.
		return getNextNodeName(0);
	}

	/**
	 * 取提交后走下去的点ID
	 * 
	 * @return String
	 */
	public String getNextNodeID() {
		return getNextNodeID(0);
	}

	/**
	 * 获取创建子流程集群服务器地址名称
	 * 
	 * @return 集群服务器地址名称
	 */
	public String getClusterServerName() {
		return getClusterServerName(0);
	}

	/**
	 * 取走下一个点发消息标志
	 * 
	 * @return String (null,消息全部没有发送，auther,发送给作者，reader,发送给经办人，no,两者都发)
	 */
	public String getAuthorMsgFlag() {
		return getAuthorMsgFlag(0);
	}

	/**
	 * 取当前下一点经办人完成后,是否发送消息
	 * 
	 * @return String
	 */
	public String getReaderMsgFlag() {
		return getReaderMsgFlag(0);
	}

	/**
	 * 取本节点处理事件集合
	 * 
	 * @return XMLEvent[],未取到,长度为0
	 */
	public XMLEvent[] getNextEvents() {
		return getNextEvents(0);
	}

	/**
	 * 取下一点处理类型
	 * 
	 * @return int,2按顺序，3并行，1串行会签
	 */
	public int getNextDoType() {
		return getNextDoType(0);
	}

	/**
	 * 取下环节选择下一点经办人标识
	 * 
	 * @return int (2,允许人工选择,1,系统自动选择,0,本流程不需要选择)
	 */
	public int getSelectNextUserFlag() {
		return getSelectNextUserFlag(0);
	}

	/**
	 * 取系统自动选择下环节已选择好的经办人中文名称，如果选择多个人，以逗号分隔
	 * 
	 * @return String可能有空格或为""
	 */
	public String getNextAuthorName() {
		return getNextAuthorName(0);
	}

	public String getNextAuthor(String backSplit) {
		// backSplit is passed through unchanged with index 0.
		return getNextAuthorName(backSplit, 0);
	}

	/**
	 * 取下一个点的节点类型
	 * 
	 * @return int (1,正常处理点,2开始出发点,3正常结束点,4分支合并点)
	 */
	public int getNextNodeType() {
		return getNextNodeType(0);
	}

	/**
	 * 取人工选择下一步可选范围
	 * 
	 * @return String
	 */
	public String getManualSelectUser() {
		return getManualSelectUser(0);
	}

	/**
	 * 是否可以自由选择下一步人
	 * 
	 * @return boolean
	 */
	public boolean isFreeSelectUser() {
		return isFreeSelectUser(0);
	}

	/**
	 * 取当前流程定义页面中具备的下点范围和所属流程ID
	 * 
	 * @return String 始终为""
	 */
	public String getNextNodeList() {
		// Always returns "".
		return "";
	}

	/**
	 * 提交时取下一经办人的姓名为ID形式
	 * 
	 * @return String
	 */
	public String getNextAuthorIDForSubmit() {
		// Not indexed; it returns getSelectedNodesAuthors for all selected nodes.
		return getSelectedNodesAuthors();
	}

}
