/*
 * Serves the delegation screens of the work center: each handler starts from the object
 * setSearchParam returns for the entity class and adds the current user as creator or the flow
 * filters where needed. It then asks IAgentSetService, IHandOverWorkService or IFlowService for
 * rows and returns them in a paged ViewData as JSON. The person list and the history list go
 * through fastjson with AgentValueFilter and Null2EmptyValueFilter instead of renderJson, so their
 * beginDate and endDate are cut to ten characters. The receive, move-to and history lists first
 * turn the group parameter into flow ids through flowService. They send that list on together with
 * the single flowId parameter.
 */
package com.evtetec.workflow.todo.web;

import com.alibaba.fastjson.serializer.ValueFilter;
import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.utils.json.filters.Null2EmptyValueFilter;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.todo.entity.Agent;
import com.evtetec.workflow.todo.entity.HandWork;
import com.evtetec.workflow.todo.model.AgentModel;
import com.evtetec.workflow.todo.service.IAgentSetService;
import com.evtetec.workflow.todo.service.IHandOverWorkService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @description 委托信息controller
 */
@Controller
@RequestMapping("${url.prefix}/workcenter")
public class AgentSetController extends SuperController {
	// 注入委托信息service
	@Autowired
	private IAgentSetService agentService;
	// 注入移交工作service
	@Autowired
	private IHandOverWorkService handOverWorkService;
	/**
	 * Resolves the group request parameter to a list of flow ids for the receive, move-to and
	 * history lists.
	 */
	@Autowired
	private IFlowService flowService;
	// ACTION标记 1、保存按钮
	private static final String ACTION_NAME_ONE = "1";

	/**
	 * Request parameter names shared by the list handlers; GROUP holds the flow type passed to
	 * findFlowsByType.
	 */
	private static final String FLOWID = "flowId";
	private static final String GROUP = "group";

	/** 委托人查询列表 */
	@ResponseBody
	@RequestMapping("/agent/person/list${url.suffix}")
	public String findAgentPersonlist() {
		String userId = HorizonCore.USER_ID.value();
		Agent agent = setSearchParam(Agent.class);
		// The creator is set after setSearchParam, so a creator value sent in the request cannot
		// replace the current user's id.
		agent.setCreator(userId);
		// 创建ViewData对象
		ViewData<Agent> viewData = pageViewData();
		List<Agent> datas = agentService.findAgentPersonlist(agent);
		viewData.setDatas(datas);
		return StringUtil.decode(JsonUtil.toJson(viewData,
				new AgentValueFilter(), new Null2EmptyValueFilter()));
	}

	/** 委托设置 */
	@ResponseBody
	@RequestMapping(value = "/agent/setagent${url.suffix}", method = RequestMethod.POST)
	public String saveAgentSet(@ModelAttribute AgentModel agentModel) {
		// A message is chosen only on success: actionName "1" (the save button) gets setupSuccess
		// and any other value gets setupCancel; on failure backMsg stays empty and renderType gets
		// false.
		boolean isOk = agentService.saveAgentSet(agentModel);
		String backMsg = "";
		if (isOk) {
			if (ACTION_NAME_ONE.equals(agentModel.getActionName())) {// 保存按钮
				backMsg = Hi18n.getVal("agent-common", "setupSuccess");
			} else {
				backMsg = Hi18n.getVal("agent-common", "setupCancel");
			}
		}
		return renderType(isOk, backMsg);
	}

	/** 被委托人查询列表 */
	@ResponseBody
	@RequestMapping("/agent/receive/list${url.suffix}")
	public String findAgentReceiveList() {
		String userId = HorizonCore.USER_ID.value();
		String flowId = req.getParameter(FLOWID);
		String type = req.getParameter(GROUP);
		HandWork handOverWork = setSearchParam(HandWork.class);
		handOverWork.setCreator(userId);
		handOverWork.setFlowId(flowId);
		List<String> rList = flowService.findFlowsByType(type);
		handOverWork.setListFlowId(rList);
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService
				.findAgentReceiveList(handOverWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 移交工作 */
	@ResponseBody
	@RequestMapping("/agent/moveto/list${url.suffix}")
	public String findAgentMovetoList() {
		String userId = HorizonCore.USER_ID.value();
		String flowId = req.getParameter(FLOWID);
		String type = req.getParameter(GROUP);
		HandWork handOverWork = setSearchParam(HandWork.class);
		handOverWork.setCreator(userId);
		handOverWork.setFlowId(flowId);
		List<String> rList = flowService.findFlowsByType(type);
		handOverWork.setListFlowId(rList);
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		// The request handling matches findAgentReceiveList; only the service query differs.
		List<HandWork> datas = handOverWorkService
				.findAgentMovetoList(handOverWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 查看历史记录列表 */
	@ResponseBody
	@RequestMapping("/agent/history/list${url.suffix}")
	public String findAgentHistoryList() {
		String userId = HorizonCore.USER_ID.value();
		String flowId = req.getParameter(FLOWID);
		String type = req.getParameter(GROUP);
		List<String> rList = flowService.findFlowsByType(type);
		Agent agent = setSearchParam(Agent.class);
		agent.setCreator(userId);
		agent.setFlowId(flowId);
		agent.setListFlowId(rList);
		// 设置开始时间，当前时间为开始时间
		String currentDateTime = DateUtil.getNow();
		agent.setBeginDate(currentDateTime);
		// 创建ViewData对象
		ViewData<Agent> viewData = pageViewData();
		List<Agent> datas = agentService.findAgentHistoryList(agent);
		viewData.setDatas(datas);
		return StringUtil.decode(JsonUtil.toJson(viewData,
				new AgentValueFilter(), new Null2EmptyValueFilter()));
	}

	/** 查看代办信息列表 */
	@ResponseBody
	@RequestMapping("/agent/dealinfo${url.suffix}")
	public String findAgentDealInfo() {
		String id = req.getParameter("id");
		Agent agent = setSearchParam(Agent.class);
		agent.setId(id);
		// 创建ViewData对象
		ViewData<Agent> viewData = pageViewData();
		List<Agent> datas = agentService.findAgentDealInfo(agent);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 查看管理列表 */
	@ResponseBody
	@RequestMapping("/agent/manage/list${url.suffix}")
	public String findAgentmanagelist() {
		// No creator is set, unlike the other Agent lists, so this handler does not restrict the
		// query to the current user.
		Agent agent = setSearchParam(Agent.class);
		// 创建ViewData对象
		ViewData<Agent> viewData = pageViewData();
		List<Agent> datas = agentService.findAgentmanagelist(agent);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 判断是否能选中 */
	@ResponseBody
	@RequestMapping("/agent/check/userid${url.suffix}")
	public String checkSelectUserId() {
		String selectUserId = req.getParameter("selectUserId");// 选中人员的ID
		// Example: selectUserId "U_42" with current user "42" gives false, and "U_7" gives true;
		// replace removes every "U_" in the value, not just a leading one, and the parameter must
		// be present because replace is called on it directly.
		boolean isOk = !selectUserId.replace("U_", "").equals(HorizonCore.USER_ID.value());// 选中人员的ID（去掉“U_”）与当前用户ID不同时，可以选中
		return String.valueOf(isOk);
	}

	/**
	 * fastjson ValueFilter that is called for each property during serialization and returns the
	 * value to write in its place.
	 */
	private class AgentValueFilter implements ValueFilter {

		@Override
		public Object process(Object object, String name, Object value) {
			// Only beginDate and endDate are changed, and only when they hold at least ten
			// characters: "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", while shorter or empty
			// values and all other properties pass through unchanged.
			if (Objects.equal("beginDate", name)
					|| Objects.equal("endDate", name)) {
				String str = (String) value;
				if (StringUtil.hasValue(str) && str.length() >= 10) {
					return str.substring(0, 10);
				}
			}
			return value;
		}
	}
}
