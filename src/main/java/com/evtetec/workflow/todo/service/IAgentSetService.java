/*
 * Agent service contract over the generic Agent service: a save from an AgentModel, four
 * Agent-filtered list finders and two yes/no checks.
 */
package com.evtetec.workflow.todo.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.todo.entity.Agent;
import com.evtetec.workflow.todo.model.AgentModel;

import java.util.List;

public interface IAgentSetService extends ICoreService<Agent> {

	public boolean saveAgentSet(AgentModel agentModel);

	/**
	 * Takes one String, whereas the repository checkFlow needs both a flow id and a flow name.
	 */
	public boolean checkFlow(String string);

	public List<Agent> findAgentPersonlist(Agent agent);

	public List<Agent> findAgentHistoryList(Agent agent);

	public List<Agent> findAgentDealInfo(Agent agent);

	public List<Agent> findAgentmanagelist(Agent agent);

	public boolean checkAgent(String id);

}
