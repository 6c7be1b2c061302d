/*
 * Saves and queries work agent settings. saveAgentSet fills tenant and user defaults from
 * HorizonCore, normalizes the ids, notice types and date range, and passes the model as a map to
 * AgentUtil. The list queries replace Chinese status words with localized labels. checkFlow and
 * checkAgent validate "a~b;c~d" pair strings against the repository.
 */
package com.evtetec.workflow.todo.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.wf.api.AgentUtil;
import com.evtetec.workflow.todo.entity.Agent;
import com.evtetec.workflow.todo.model.AgentModel;
import com.evtetec.workflow.todo.repository.AgentSetRepository;
import com.evtetec.workflow.todo.service.IAgentSetService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.stereotype.Service;

@Service
public class AgentSetServiceImpl extends CoreServiceImpl<AgentSetRepository, Agent> implements IAgentSetService {

	/**
	 * Action name "2" forces movetodo to "0".
	 */
	private static final String ACTION_NAME_TWO = "2";
	private static final String AGENTCOMMON = "agent-common";

	@Override
	public boolean saveAgentSet(AgentModel agentModel) {

		agentModel.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		agentModel.setTenantCode(HorizonCore.TENANT_CODE.value());
		// The "U_" prefix is removed from agent and user ids, so "U_42" becomes "42".
		if (StringUtil.hasValue(agentModel.getAgentID()))
			agentModel.setAgentID(agentModel.getAgentID().replace("U_", ""));
		// Comma-separated notice types become pipe-separated, so "a,b" becomes "a|b".
		if (StringUtil.hasValue(agentModel.getNoticetype()))
			agentModel.setNoticetype(agentModel.getNoticetype().replaceAll(",", "\\|"));
		if (ACTION_NAME_TWO.equals(agentModel.getActionName())) {
			agentModel.setMovetodo("0");
		}
		// Without a user id, the current user is the one who sets the agent.
		if (StringUtil.hasValue(agentModel.getUserid()))
			agentModel.setUserid(agentModel.getUserid().replace("U_", ""));
		else
			agentModel.setUserid(HorizonCore.USER_ID.value());
		if (!StringUtil.hasValue(agentModel.getUsername()))
			agentModel.setUsername(HorizonCore.USER_NAME.value());
		// The department field receives the current department id.
		agentModel.setUserdeptname(HorizonCore.DEPT_ID.value());
		// HTML entities in ids are decoded, for example "&amp;" to "&".
		agentModel.setIds(StringEscapeUtils.unescapeHtml4(agentModel.getIds()));
		// Times are appended to the begin and end dates, so the range covers both whole days.
		agentModel.setBegindate(agentModel.getBegindate() + " 00:00:00");
		agentModel.setEnddate(agentModel.getEnddate() + " 23:59:59");
		
		// The JSON round trip turns the model's properties into the map that agentUserSet takes.
		String json = JsonUtil.toJson(agentModel);
		@SuppressWarnings("unchecked")
		Map<String, String> map = JsonUtil.fromJson(json, Map.class);

		return AgentUtil.getInstance().agentUserSet(map, HorizonCore.TENANT_CODE.value(),
				HorizonCore.TENANT_IDENTIFIER.value());
	}

	@Override
	public List<Agent> findAgentPersonlist(Agent agent) {
		List<Agent> agentPersonList = repository.findAgentPersonlist(agent);
		for (Agent temp : agentPersonList) {
			// Status text is localized by replacing the yes and no words with the agent-common
			// messages.
			String status = temp.getStatus().replace("是", Hi18n.getVal(AGENTCOMMON, "statusYes"));
			status = status.replace("否", Hi18n.getVal(AGENTCOMMON, "statusNo"));
			temp.setStatus(status);
		}
		return agentPersonList;
	}

	@Override
	public List<Agent> findAgentHistoryList(Agent agent) {
		List<Agent> agentHistoryList = repository.findAgentHistoryList(agent);
		for (Agent temp : agentHistoryList) {
			// History status uses the valid and invalid words instead.
			String status = temp.getStatus().replace("有效", Hi18n.getVal(AGENTCOMMON, "statusValid"));
			status = status.replace("失效", Hi18n.getVal(AGENTCOMMON, "statusInvalid"));
			temp.setStatus(status);
		}
		return agentHistoryList;
	}

	@Override
	public List<Agent> findAgentDealInfo(Agent agent) {
		return repository.findAgentDealInfo(agent);
	}

	@Override
	public List<Agent> findAgentmanagelist(Agent agent) {
		List<Agent> agentList = repository.findAgentmanagelist(agent);
		for (Agent temp : agentList) {
			String status = temp.getStatus().replace("是", Hi18n.getVal(AGENTCOMMON, "statusYes"));
			status = status.replace("否", Hi18n.getVal(AGENTCOMMON, "statusNo"));
			temp.setStatus(status);
		}
		return agentList;
	}

	@Override
	public boolean checkFlow(String message) {
		// Each ;-separated segment must hold two ~-separated parts, or get(1) throws; the first
		// pair with a count below 1 makes the result false.
		List<String> list = Splitter.on(";").splitToList(message);
		for (String string : list) {
			List<String> msg = Splitter.on("~").trimResults().splitToList(string);
			int count = repository.checkFlow(msg.get(0), msg.get(1));
			if (count < 1)
				return false;
		}
		return true;
	}

	@Override
	public boolean checkAgent(String ids) {
		List<String> list = Splitter.on(";").splitToList(ids);
		boolean result = true;
		for (String arg : list) {
			List<String> msg = Splitter.on("~").trimResults().splitToList(arg);
			// The second part must be one of the values returned for the first part; the first
			// segment without a match ends the loop with false.
			List<String> id = repository.checkAgent(msg.get(0));
			boolean isok = false;
			for (String string : id) {
				if (Objects.equal(string, msg.get(1)))
					isok = true;
			}
			if (!isok) {
				result = false;
				break;
			}
		}
		return result;
	}

}
