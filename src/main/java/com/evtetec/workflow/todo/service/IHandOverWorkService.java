/*
 * HandWork service contract over the generic HandWork service: list finders that take a HandWork
 * filter, batch actions that take id varargs and return a flag, array or map, and handFlowWork,
 * which takes a user id, a user name and HandWork items.
 */
package com.evtetec.workflow.todo.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.todo.entity.HandWork;

import java.util.List;
import java.util.Map;

/**
 * Class Description:代理待处理。
 */
public interface IHandOverWorkService extends ICoreService<HandWork> {

	Map<String, String> receiveWork(String... ids);

	public List<HandWork> findAgentReceiveList(HandWork handWork);

	public List<HandWork> findAgentMovetoList(HandWork handWork);

	public HandWork[] findAuthFlows(String... ids);

	public HandWork[] findAuthFlows(String string, String... ids);

	public boolean handFlowWork(String userId, String username, HandWork... work);

	public List<HandWork> findItemList(HandWork handWork);

	public List<HandWork> findHWaitList(HandWork handWork);

	public boolean cancelHandWork(String... idArr);

	public List<HandWork> findRWaitList(HandWork handWork);

	/**
	 * The state comes first because a varargs parameter must be last, and one state is given for
	 * all the ids passed.
	 */
	public boolean updateHandWorkStatus(String state, String... idsArr);

	public List<HandWork> findHReceivedList(HandWork handWork);

	public List<HandWork> findHRejectList(HandWork handWork);

	public List<HandWork> findRRejectList(HandWork handWork);

	public List<HandWork> findRReceivedList(HandWork handWork);

	public List<HandWork> findMWaitList(HandWork handWork);

	public List<HandWork> findMReceivedList(HandWork handWork);

	public List<HandWork> findMRejectList(HandWork handWork);

}
