/*
 * Delegation service. saveAgentSet fills an AgentModel with the current tenant, user and
 * department from HorizonCore and hands it to AgentUtil as a map. The list queries pass the Agent
 * filter to the repository and localize the status words in the results. The two check methods
 * test semicolon-separated id~value pairs against the repository.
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

/**
 * 〈委托相关操作服务接口实现类〉
 */
@Service
public class AgentSetServiceImpl
        extends CoreServiceImpl<AgentSetRepository, Agent>
        implements IAgentSetService {

    private static final String ACTION_NAME_TWO = "2";

    private static final String AGENTCOMMON = "agent-common";

    @Override
    public boolean saveAgentSet(AgentModel agentSetModel) {
        agentSetModel.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        agentSetModel.setTenantCode(HorizonCore.TENANT_CODE.value());
        if (StringUtil.hasValue(agentSetModel.getAgentID())) {
            // replace strips every U_ in the value, not only a leading one: U_abc becomes abc.
            agentSetModel.setAgentID(agentSetModel.getAgentID().replace("U_", ""));
        }
        if (StringUtil.hasValue(agentSetModel.getNoticetype())) {
            // replaceAll takes a regex replacement string, so the backslash is needed to emit a
            // literal |; 1,2 becomes 1|2.
            agentSetModel.setNoticetype(agentSetModel.getNoticetype().replaceAll(",", "\\|"));
        }
        if (ACTION_NAME_TWO.equals(agentSetModel.getActionName())) {
            agentSetModel.setMovetodo("0");
        }
        if (StringUtil.hasValue(agentSetModel.getUserid())) {
            agentSetModel.setUserid(agentSetModel.getUserid().replace("U_", ""));
        } else {
            // 委托人 
            agentSetModel.setUserid(HorizonCore.USER_ID.value());
        }
        if (!StringUtil.hasValue(agentSetModel.getUsername())) {
            agentSetModel.setUsername(HorizonCore.USER_NAME.value());
        }
        // 委托人部门
        agentSetModel.setUserdeptname(HorizonCore.DEPT_ID.value());
        // Form input may arrive HTML-escaped, e.g. &amp; for &, so the flow list is unescaped
        // before it goes into the map.
        agentSetModel.setIds(StringEscapeUtils.unescapeHtml4(agentSetModel.getIds()));
        // The dates come without a time, so begin is set to the first second of its day and end to
        // the last second of its day; a null date becomes the text null followed by the time.
        agentSetModel.setBegindate(agentSetModel.getBegindate() + " 00:00:00");
        agentSetModel.setEnddate(agentSetModel.getEnddate() + " 23:59:59");
        // The round trip through JSON turns the model into the flat map that
        // AgentUtil.agentUserSet takes.
        String json = JsonUtil.toJson(agentSetModel);
        Map<String, String> map = JsonUtil.fromJson(json, Map.class);
        return AgentUtil.getInstance()
                .agentUserSet(map, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
    }

    @Override
    public List<Agent> findAgentPersonlist(Agent agent) {
        List<Agent> agentPersonList = repository.findAgentPersonlist(agent);
        // 状态多语言处理
        for (Agent temp : agentPersonList) {
            // The replacement works on substrings, so every 是 or 否 anywhere in the text is swapped
            // for its localized label; a null status throws here.
            String status = temp.getStatus().replace("是", Hi18n.getVal(AGENTCOMMON, "statusYes"));
            status = status.replace("否", Hi18n.getVal(AGENTCOMMON, "statusNo"));
            temp.setStatus(status);
        }
        return agentPersonList;
    }

    @Override
    public List<Agent> findAgentHistoryList(Agent agent) {
        List<Agent> agentHistoryList = repository.findAgentHistoryList(agent);
        // 状态多语言处理
        for (Agent temp : agentHistoryList) {
            // The same substring rewrite, applied to the history states valid, invalid and not
            // started.
            String status = temp.getStatus().replace("有效", Hi18n.getVal(AGENTCOMMON, "statusValid"));
            status = status.replace("失效", Hi18n.getVal(AGENTCOMMON, "statusInvalid"));
            status = status.replace("未开始", Hi18n.getVal(AGENTCOMMON, "statusNotStart"));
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
        // 状态多语言处理
        for (Agent temp : agentList) {
            String status = temp.getStatus().replace("是", Hi18n.getVal(AGENTCOMMON, "statusYes"));
            status = status.replace("否", Hi18n.getVal(AGENTCOMMON, "statusNo"));
            temp.setStatus(status);
        }
        return agentList;
    }

    @Override
    public boolean checkFlow(String message) {
        // Input is id~name pairs joined by ;, e.g. f1~A;f2~B runs two repository checks. The first
        // pair with no match returns false, and a pair without ~ throws on msg.get(1).
        List<String> list = Splitter.on(";").splitToList(message);
        for (String string : list) {
            List<String> msg = Splitter.on("~").trimResults().splitToList(string);
            int count = repository.checkFlow(msg.get(0), msg.get(1));
            if (count < 1) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean checkAgent(String ids){
        boolean result = true;
        List<String> list = Splitter.on(";").splitToList(ids);
        for(String arg : list){
            List<String> msg = Splitter.on("~").trimResults().splitToList(arg);
            // A pair passes when any value the repository returns for its first part equals its
            // second part; the first failing pair ends the loop.
            List<String> id = repository.checkAgent(msg.get(0));
            boolean isok = false;
            for(String string: id){
                if(Objects.equal(string, msg.get(1))){
                    isok = true;
                }
            }
            if(!isok){
                result = false;
                break;
            }
        }
        return result;
    }
}
