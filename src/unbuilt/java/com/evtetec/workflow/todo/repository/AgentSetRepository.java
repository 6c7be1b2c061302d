/*
 * Declares the queries on Agent records: four lists that take an Agent as criteria, checkFlow
 * returning an int for a flow id and flow name, and checkAgent returning strings for a flow id;
 * the @Param names are what the mapped statements refer to.
 */
package com.evtetec.workflow.todo.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.Agent;

import java.util.List;

@HRepository
public interface AgentSetRepository extends CoreRepository<Agent> {

    List<Agent> findAgentPersonlist(Agent agentPerson);

    List<Agent> findAgentHistoryList(Agent agent);

    List<Agent> findAgentDealInfo(Agent agent);

    List<Agent> findAgentmanagelist(Agent agent);

    int checkFlow(@Param(value = "flowId") String flowId, @Param(value = "flowName") String flowName);
    
    List<String> checkAgent(@Param(value = "flowId") String flowId);

}
