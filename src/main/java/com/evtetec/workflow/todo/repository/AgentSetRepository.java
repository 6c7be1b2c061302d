/*
 * Declares Agent queries beyond the generic Agent repository, with each list finder filtering by
 * an Agent object.
 */
package com.evtetec.workflow.todo.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.Agent;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface AgentSetRepository extends CoreRepository<Agent> {

	List<Agent> findAgentPersonlist(Agent agent);

	List<Agent> findAgentHistoryList(Agent agent);

	List<Agent> findAgentDealInfo(Agent agent);

	List<Agent> findAgentmanagelist(Agent agent);

	int checkFlow(@Param("flowId") String flowId, @Param("flowName") String flowName);

	List<String> checkAgent(@Param("flowId") String flowId);

}
