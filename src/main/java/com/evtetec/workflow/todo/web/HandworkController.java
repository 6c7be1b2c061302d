/*
 * Handles handing work over to another user and accepting or rejecting it. Query handlers start
 * from the object setSearchParam returns and add the current user as creator, a flowId, and the
 * flow ids that flowService resolves from the group parameter, or some of these. They return the
 * service rows in a paged ViewData as JSON. Action handlers read ';'-separated id strings from the
 * request: receiveWork, cancelHandWork and updateHandWorkStatus split them directly, and
 * handFlowWork first narrows the flow ids through findAuthFlows. transferItem builds HandWork
 * objects with getHandWorks before it calls the same handFlowWork service method. A leading "U_"
 * marker, or any other "U_" in a receiver id, is removed before the id reaches the service.
 */
package com.evtetec.workflow.todo.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.todo.entity.HandWork;
import com.evtetec.workflow.todo.service.IHandOverWorkService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 移交工作web层
 * 
 */
@Controller
@RequestMapping("${url.prefix}/workcenter")
public class HandworkController extends SuperController {
	// 移交工作service
	@Autowired
	private IHandOverWorkService handOverWorkService;
	/**
	 * Supplies the flow list and turns the group parameter into flow ids for the list queries that
	 * filter by flow.
	 */
	@Autowired
	private IFlowService flowService;
	// 国际化标记
	private static final String HANDWORK_COMMON = "handwork-common";

	/**
	 * Request parameter names shared by the handlers; GROUP holds the flow type passed to
	 * findFlowsByType.
	 */
	private static final String FLOWID = "flowId";
	private static final String GROUP = "group";

	/** 接收工作 */
	@ResponseBody
	@RequestMapping("/handwork/receivework${url.suffix}")
	public String receiveWork() {
		String idsList = req.getParameter("idsList");
		// idsList must be present; String.split keeps inner empty pieces, so "a;;b" passes three
		// ids including an empty one, unlike the splitter helper used for transferItem.
		return renderJson(handOverWorkService.receiveWork(idsList.split(";")));
	}

	/** 查询流程列表 */
	@ResponseBody
	@RequestMapping("/handwork/flow/list${url.suffix}")
	public String findFlowlist() {
		String type = req.getParameter(GROUP);
		String flowId = req.getParameter(FLOWID);
		FlowDef flowDef = setSearchParam(FlowDef.class);
		Authority authority = ThirdAdapterFactory
				.instanse(HorizonCore.TENANT_CODE.value())
				.getAuthorityInstance();
		// Flow ids that the current user manages under the current tenant identifier, taken from
		// the authority adapter of the current tenant.
		List<String> rList = authority.getFlowManageList(
				HorizonCore.USER_ID.value(),
				HorizonCore.TENANT_IDENTIFIER.value());
		// rList must not be null here because isEmpty is called on it; an empty result reaches the
		// query as null instead of as an empty list.
		if(rList.isEmpty()){
			rList = null;
		}
		flowDef.setListFlowId(rList);
		// The query is filtered to active flows ("1") of the requested type and is further
		// narrowed by flowId when one is given.
		flowDef.setActive("1");
		flowDef.setType(type);
		flowDef.setFlowId(flowId);
		// 创建ViewData对象
		ViewData<FlowDef> viewData = pageViewData();
		List<FlowDef> list = flowService.findFlowList(flowDef);
		viewData.setDatas(list);
		return renderJson(viewData);
	}

	/** 移交工作流程 */
	@ResponseBody
	@RequestMapping("/handwork/transfer/flow${url.suffix}")
	public String handFlowWork() {
		String flowIds = req.getParameter("flowId");// 选中的行ID
		String receiveUserId = req.getParameter("receiveUserId");// 选中的移交人ID
		// 如果不为空，将“U_”进行字符替换
		if (StringUtil.hasValue(receiveUserId)) {
			// Example: "U_42" becomes "42"; every "U_" in the id is replaced, not just a leading
			// one.
			receiveUserId = receiveUserId.replace("U_", "");
		}
		String receiveUserName = req.getParameter("receiveUserName");// 选中的移交人姓名

		// flowId may hold several ids joined by ';'. findAuthFlows turns them into HandWork rows,
		// and a null or empty result goes straight to the noData message with isOK left false,
		// without calling handFlowWork.
		HandWork[] list = handOverWorkService.findAuthFlows(flowIds.split(";"));
		boolean isOK = false;
		String msg = "";
		if (list != null && list.length > 0)
		{
			isOK = handOverWorkService.handFlowWork(receiveUserId, receiveUserName,
					list);
			if (isOK)
			{
				msg = Hi18n.getVal(HANDWORK_COMMON, "operateDone");
			}else{
				msg = Hi18n.getVal(HANDWORK_COMMON, "operateError");
			}
		}else{
			msg = Hi18n.getVal(HANDWORK_COMMON, "noData");
		}
		return renderType(isOK, msg);
	}

	/** 查询可移交的工作事项列表 */
	@ResponseBody
	@RequestMapping("/handwork/item/list${url.suffix}")
	public String findItemList() {
		String flowId = req
				.getParameter("flowId");
		String type = req
				.getParameter(GROUP);
		List<String> listFlowIds = flowService.findFlowsByType(type);

		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// Status is fixed to "Author" after setSearchParam, so a status sent in the request cannot
		// replace it.
		handWork.setStatus("Author");
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findItemList(handWork);
		viewData.setDatas(datas);
		return JsonUtil.toJsonSerializerNull(viewData);
	}
	
	/** 移交选中的工作事项 */
	@ResponseBody
	@RequestMapping("/handwork/transferItem${url.suffix}")
	public String transferItem() {
		String newUserId = req.getParameter("receiveUserId");
		String newUserName = req.getParameter("receiveUserName");
		String idsList = req.getParameter("idsList");
		String trackIds = req.getParameter("trackIds");
		String subjectionIds = req.getParameter("subjectionIds");
		String subjectionTypes = req.getParameter("subjectionTypes");
		// getHandWorks pairs the four ';'-lists by position; see there for what happens when they
		// differ in length.
		HandWork[] handWorks = getHandWorks(idsList,trackIds,subjectionIds,subjectionTypes);
		//如果不为空，将“U_”进行字符替换
		if (StringUtil.hasValue(newUserId))
		{
			newUserId = newUserId.replace("U_", "");
		}
		// Unlike handFlowWork above, the items go to the service without an empty check, so an
		// empty or missing idsList sends an empty array.
		boolean isOk = handOverWorkService.handFlowWork(newUserId, newUserName,
				handWorks);
		String msg = isOk?Hi18n.getVal(HANDWORK_COMMON, "operateDone")
				:Hi18n.getVal(HANDWORK_COMMON, "operateError");
		return renderType(isOk, msg);
	}

	/** 待接收工作列表 */
	@ResponseBody
	@RequestMapping("/handwork/hwait/list${url.suffix}")
	public String findHWaitList() {
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findHWaitList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 移交工作取消功能 */
	@ResponseBody
	@RequestMapping("/handwork/cancel${url.suffix}")
	public String cancelHandWork() {
		String ids = req.getParameter("ids");
		// ids must be present; each ';'-separated piece is passed as one id.
		boolean isOk = handOverWorkService.cancelHandWork(ids.split(";"));
		return renderType(isOk, "");
	}

	/** 移交工作已接收列表 */
	@ResponseBody
	@RequestMapping("/handwork/hreceived/list${url.suffix}")
	public String findHReceivedList() {
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findHReceivedList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 移交工作已拒绝列表 */
	@ResponseBody
	@RequestMapping("/handwork/hreject/list${url.suffix}")
	public String findHRjectList() {
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findHRejectList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作待接收列表 */
	@ResponseBody
	@RequestMapping("/handwork/rwait/list${url.suffix}")
	public String findRWaitList() {
		String type = req.getParameter(
				GROUP);
		String flowId = req
				.getParameter("flowId");
		List<String> listFlowIds = flowService.findFlowsByType(type);

		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findRWaitList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作接收、拒绝功能 */
	@ResponseBody
	@RequestMapping("/handwork/update${url.suffix}")
	public String updateHandWorkStatus() {
		String ids = req.getParameter("ids");
		String status = req.getParameter("status");
		// status is forwarded unchanged with the split ids, and the handler returns an empty
		// message whether the update succeeds or not.
		boolean isOk = handOverWorkService.updateHandWorkStatus(status,
				ids.split(";"));
		return renderType(isOk, "");
	}

	/** 接收工作已接收列表 */
	@ResponseBody
	@RequestMapping("/handwork/rreceived/list${url.suffix}")
	public String findRReceivedList() {
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findRReceivedList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作已拒绝列表 */
	@ResponseBody
	@RequestMapping("/handwork/rreject/list${url.suffix}")
	public String findRRjectList() {
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setCreator(HorizonCore.USER_ID.value());
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findRRejectList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作待接收列表 */
	@ResponseBody
	@RequestMapping("/handwork/mwait/list${url.suffix}")
	public String findMWaitList() {
		String type = req.getParameter(
				GROUP);
		String flowId = req
				.getParameter("flowId");
		List<String> listFlowIds = flowService.findFlowsByType(type);

		// No creator is set in the m lists, so this handler does not limit them to the current
		// user; only flowId and the flow ids of the group are added.
		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findMWaitList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作已接收列表 */
	@ResponseBody
	@RequestMapping("/handwork/mreceived/list${url.suffix}")
	public String findMReceivedList() {
		String type = req.getParameter(
				GROUP);
		String flowId = req
				.getParameter("flowId");
		List<String> listFlowIds = flowService.findFlowsByType(type);

		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findMReceivedList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}

	/** 接收工作已拒绝列表 */
	@ResponseBody
	@RequestMapping("/handwork/mreject/list${url.suffix}")
	public String findMRejectList() {
		String type = req.getParameter(
				GROUP);
		String flowId = req
				.getParameter("flowId");
		List<String> listFlowIds = flowService.findFlowsByType(type);

		HandWork handWork = setSearchParam(HandWork.class);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		// 创建ViewData对象
		ViewData<HandWork> viewData = pageViewData();
		List<HandWork> datas = handOverWorkService.findMRejectList(handWork);
		viewData.setDatas(datas);
		return renderJson(viewData);
	}
	
	/**
	 * Builds one HandWork for each entry of args[0] (work ids) and takes the entry at the same
	 * index from args[1] (track ids), args[2] (subjection ids) and args[3] (subjection types), so
	 * callers must pass all four. There must be at least as many track ids as work ids, while a
	 * missing subjection id becomes "-null-" and a missing type becomes null. Example: ids "a;b",
	 * tracks "t1;t2" and subjections "s1" give a with s1, and b with "-null-" and a null type.
	 */
	private HandWork[] getHandWorks(String... args){
		List<String> ids = splitter(args[0]);
		List<String> trackIds = splitter(args[1]);
		List<String> subjectionIds = splitter(args[2]);
		List<String> subjectionTypes = splitter(args[3]);
		HandWork[] handWorks = new HandWork[ids.size()];
		int iLen = ids.size();
		for (int i = 0; i < iLen; i++)
		{
			HandWork handWork = new HandWork();
			handWork.setWorkId(ids.get(i));
			handWork.setTrackId(trackIds.get(i));
			handWork.setSubjectionId(subjectionIds.size() > i ? subjectionIds.get(i) : "-null-");
			handWork.setSubjectionType(subjectionTypes.size() > i ? subjectionTypes.get(i) : null);
			handWorks[i] = handWork;
		}
		return handWorks;
	}
	
	/** 拆分字符串 */
	private List<String> splitter(String id) {
		List<String> list = Lists.newArrayList();
		if (StringUtil.hasValue(id)) {
			list = Splitter.on(";").omitEmptyStrings().splitToList(id);
		}
		return list;
	}

}
