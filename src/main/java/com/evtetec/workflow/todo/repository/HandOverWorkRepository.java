/*
 * Declares the data operations on HandWork records: most methods take a HandWork as query criteria
 * and return HandWork rows, two take one and report success as a boolean, and findHWaitIds maps a
 * list of work ids to a list of strings; the interface extends CoreRepository<HandWork> and
 * carries @HRepository.
 */
package com.evtetec.workflow.todo.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.HandWork;

import java.util.List;

/**
 * 工作移交业务接口
 */
@HRepository
public interface HandOverWorkRepository extends CoreRepository<HandWork> {

    HandWork[] findAuthFlows(HandWork handWork);

    List<HandWork> findAgentReceiveList(HandWork handWork);

    List<HandWork> findAgentMovetoList(HandWork handWork);

    List<HandWork> findItemList(HandWork handWork);

    List<HandWork> findHWaitList(HandWork handWork);

    boolean cancelHandWork(HandWork handWork);

    List<HandWork> findRWaitList(HandWork handWork);
    
    Boolean updateHandWorkStatus(HandWork handWork);

    List<HandWork> findHReceivedList(HandWork handWork);

    List<HandWork> findHRejectList(HandWork handWork);

    List<HandWork> findRRejectList(HandWork handWork);

    List<HandWork> findRReceivedList(HandWork handWork);

    List<HandWork> findMWaitList(HandWork handWork);

    List<HandWork> findMReceivedList(HandWork handWork);

    List<HandWork> findMRejectList(HandWork handWork);

    List<String> findHWaitIds(@Param(value="workIds") List<String> workIds);

}
