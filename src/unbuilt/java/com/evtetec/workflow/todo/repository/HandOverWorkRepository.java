/*
 * Declares HandWork queries and updates beyond the generic HandWork repository. Each takes one
 * HandWork as its filter or parameter object, except cancelHandWork, which takes an id array.
 */
package com.evtetec.workflow.todo.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.HandWork;

import java.util.List;

/**
 * Class Description:代理待处理。
 */
@HRepository
public interface HandOverWorkRepository extends CoreRepository<HandWork> {

	/**
	 * Returns an array, matching the HandWork[] that both service findAuthFlows overloads return.
	 */
	HandWork[] findAuthFlows(HandWork handWork);

	List<HandWork> findAgentReceiveList(HandWork handWork);

	List<HandWork> findAgentMovetoList(HandWork handWork);

	List<HandWork> findItemList(HandWork handWork);

	List<HandWork> findHWaitList(HandWork handWork);

	/**
	 * Takes a plain String[] where the service cancelHandWork takes varargs, so the varargs array
	 * can be passed straight through.
	 */
	boolean cancelHandWork(String[] ids);

	List<HandWork> findRWaitList(HandWork handWork);

	Boolean updateHandWorkStatus(HandWork handWork);

	List<HandWork> findHReceivedList(HandWork handWork);

	List<HandWork> findHRejectList(HandWork handWork);

	List<HandWork> findRRejectList(HandWork handWork);

	List<HandWork> findRReceivedList(HandWork handWork);

	List<HandWork> findMWaitList(HandWork handWork);

	List<HandWork> findMReceivedList(HandWork handWork);

	List<HandWork> findMRejectList(HandWork handWork);

}
