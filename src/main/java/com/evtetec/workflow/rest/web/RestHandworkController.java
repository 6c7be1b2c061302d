/*
 * REST endpoints for handing workflow work over to another user. They list the flow definitions
 * and work items that can be handed over, perform the handover for whole flows or for selected
 * items, show and act on handovers the user sent, and show, receive or reject incoming ones. Every
 * endpoint first calls getParamWithToken and returns its result unchanged when it is not a
 * success; otherwise the RequestParams it carries supply the current user id and the request
 * fields. List endpoints fill a HandWork or FlowDef filter via setSearchParam, page through
 * pageViewData with a per-endpoint order, and render via skipFieldsToJson, while action endpoints
 * split ";"-joined ids and report a boolean outcome.
 */
package com.evtetec.workflow.rest.web;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.todo.entity.HandWork;
import com.evtetec.workflow.todo.service.IHandOverWorkService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mapped under ${url.prefix}/rest/handwork; each handler path also ends with ${url.suffix}.
 */
@Controller
@RequestMapping("${url.prefix}/rest/handwork")
public class RestHandworkController extends RestSuperController {

	// 待办默认排序字段
	private static final String STARTTIME = "-startTime";

	// 多语言关键字
	private static final String LANGUAGE_KEY = "handwork-common";

	/**
	 * Service behind every HandWork query and state change in this controller.
	 */
	@Autowired
	private IHandOverWorkService handOverWorkService;

	/**
	 * Used for flow definition lookups and for turning a "group" value into a list of flow ids.
	 */
	@Autowired
	private IFlowService flowService;

	/**
	 * 转办-待办人发起转办查询流程类型
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/page${url.suffix}")
	public String findFlowPage(HttpServletRequest request, HttpServletResponse response) {
		// Any non-success result from the parameter step is rendered straight back, so nothing
		// below runs without RequestParams.
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		FlowDef flowDef = super.setSearchParam(FlowDef.class, params);
		// Only flow definitions with active set to "1" are requested.
		flowDef.setActive("1");
		Authority authority = ThirdAdapterFactory.instanse(params.getTenantCode()).getAuthorityInstance();
		// The tenant's authority adapter returns the flows this user and identifier may manage,
		// and that list narrows the query.
		List<String> rList = authority.getFlowManageList(params.getUserid(), params.getIdentifier());
		// An empty list is turned into null, so the filter carries no flow id list rather than an
		// empty one.
		if (null == rList || rList.isEmpty()) {
			rList = null;
		}
		flowDef.setListFlowId(rList);
		// Paged with pageViewData's default order, unlike the item lists, which use "-startTime".
		ViewData<FlowDef> viewData = super.pageViewData(params);
		List<FlowDef> list = flowService.findSimpleFlowList(flowDef);
		viewData.setDatas(list);
		return super.skipFieldsToJson(viewData, params);
	}

	/**
	 * 转办-处理方法
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/action${url.suffix}")
	public String flowAction(HttpServletRequest request) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		// flowId may hold several ids joined by ";", and they are passed split to findAuthFlows
		// below.
		String flowIds = (String) params.getParameter("flowId");
		String receiveUserId = (String) params.getParameter("receiveUserId");
		String receiveUserName = (String) params.getParameter("receiveUserName");
		if (!StringUtil.hasValue(flowIds) || !StringUtil.hasValue(receiveUserId) || !StringUtil.hasValue(receiveUserName)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		// Every "U_" substring is removed from the receiver id, e.g. "U_1024" becomes "1024".
		receiveUserId = receiveUserId.replace("U_", "");
		String userId = params.getUserid();
		// Only the HandWork records that findAuthFlows returns for this user and these flow ids
		// are handed over. String.split keeps inner empty pieces, so "a;;b" yields three ids, one
		// of them empty.
		HandWork[] list = handOverWorkService.findAuthFlows(userId, flowIds.split(";"));
		boolean isOK = false;
		String msg = "";
		// When no records match, handFlowWork is not called and the reply is false with the noData
		// message.
		if (list != null && list.length > 0) {
			isOK = handOverWorkService.handFlowWork(receiveUserId, receiveUserName, list);
			msg = isOK ? Hi18n.getVal(LANGUAGE_KEY, "operateDone") : Hi18n.getVal(LANGUAGE_KEY, "operateError");
		} else {
			msg = Hi18n.getVal(LANGUAGE_KEY, "noData");
		}
		return renderJson(new ResponseResult(isOK, msg));
	}

	/**
	 * 转办-待办类型指定数据转办项
	 */
	@ResponseBody
	@RequestMapping(value = "/item/page${url.suffix}")
	public String findItemPage(HttpServletRequest request, HttpServletResponse response) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		String flowId = (String) params.getParameter("flowId");
		String type = (String) params.getParameter("group");
		// group selects a list of flow ids via findFlowsByType, and flowId is applied alongside it
		// as a separate filter.
		List<String> listFlowIds = flowService.findFlowsByType(type);

		HandWork handWork = super.setSearchParam(HandWork.class, params);
		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);
		handWork.setCreator(params.getUserid());
		// Restricted to records created by the current user with status "Author".
		handWork.setStatus("Author");
		ViewData<HandWork> viewData = super.pageViewData(params, STARTTIME);
		List<HandWork> datas = handOverWorkService.findItemList(handWork);
		viewData.setDatas(datas);
		return super.skipFieldsToJson(viewData, params);
	}

	/**
	 * 转办-流程项转办
	 */
	@ResponseBody
	@RequestMapping(value = "/item/action${url.suffix}")
	public String itemAction(HttpServletRequest request) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		String newUserId = (String) params.getParameter("receiveUserId");
		String newUserName = (String) params.getParameter("receiveUserName");
		String idsList = (String) params.getParameter("dataId");
		String trackIds = (String) params.getParameter("trackId");
		String subjectionIds = (String) params.getParameter("subjectionId");
		String subjectionTypes = (String) params.getParameter("subjectionType");

		// Receiver id, receiver name, data ids and track ids are required, while subjection ids
		// and types may be absent.
		if (!StringUtil.hasValue(newUserId) || !StringUtil.hasValue(newUserName) || !StringUtil.hasValue(idsList) || !StringUtil.hasValue(trackIds)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}

		// getHandWorks returns null when the data id and track id counts differ, and that is
		// reported as a parameter error.
		HandWork[] handWorks = getHandWorks(idsList, trackIds, subjectionIds, subjectionTypes);
		if (handWorks == null || handWorks.length <= 0) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}

		if (StringUtil.hasValue(newUserId)) {
			newUserId = newUserId.replace("U_", "");
		}

		boolean isOk = handOverWorkService.handFlowWork(newUserId, newUserName, handWorks);

		String msg = isOk ? Hi18n.getVal(LANGUAGE_KEY, "operateDone") : Hi18n.getVal(LANGUAGE_KEY, "operateError");
		return renderJson(new ResponseResult(isOk, msg));
	}

	/**
	 * Builds one HandWork per data id from four ";"-joined strings, taken in the order data ids,
	 * track ids, subjection ids, subjection types, and pairs them by position. Data and track ids
	 * must have equal counts; shorter subjection lists are filled per item. For example, with
	 * dataId "w1;w2", trackId "t1;t2" and subjectionId "s1", the second record gets subjection id
	 * "-null-" and a null subjection type.
	 */
	private HandWork[] getHandWorks(String... args) {
		List<String> ids = splitter(args[0]);
		List<String> trackIds = splitter(args[1]);
		if (ids.size() != trackIds.size()) {
			return null;
		}
		List<String> subjectionIds = splitter(args[2]);
		List<String> subjectionTypes = splitter(args[3]);
		HandWork[] handWorks = new HandWork[ids.size()];
		for (int i = 0, iLen = ids.size(); i < iLen; i++) {
			HandWork handWork = new HandWork();
			handWork.setWorkId(ids.get(i));
			handWork.setTrackId(trackIds.get(i));
			handWork.setSubjectionId(subjectionIds.size() > i ? subjectionIds.get(i) : "-null-");
			handWork.setSubjectionType(subjectionTypes.size() > i ? subjectionTypes.get(i) : null);
			handWorks[i] = handWork;
		}
		return handWorks;
	}

	/**
	 * Splits on ";" and drops empty pieces, so "a;;b;" gives [a, b], and blank or null input gives
	 * an empty list. A non-empty result comes from Guava's splitToList and cannot be modified.
	 */
	private List<String> splitter(String id) {
		List<String> list = Lists.newArrayList();
		if (StringUtil.hasValue(id)) {
			list = Splitter.on(";").omitEmptyStrings().splitToList(id);
		}
		return list;
	}

	/**
	 * 转办-待处理，已处理，已退回的查看
	 */
	@ResponseBody
	@RequestMapping(value = "/page${url.suffix}")
	public String handWorkPage(HttpServletRequest request, HttpServletResponse response) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		// requestType chooses which of three lists is returned and how it is sorted; a missing or
		// unknown value is a parameter error.
		String requestType = (String) params.getParameter("requestType");
		if (!StringUtil.hasValue(requestType)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		ViewData<HandWork> viewData = null;
		HandWork handWork = super.setSearchParam(HandWork.class, params);
		// Limited to records whose creator is the current user.
		handWork.setCreator(params.getUserid());
		List<HandWork> datas = null;
		// HandWorking sorts by "-startTime", HadReceive by "-doTime" and RejectWork by the default
		// order.
		if (Objects.equal(requestType, "HandWorking")) {
			viewData = super.pageViewData(params, STARTTIME);
			datas = handOverWorkService.findHWaitList(handWork);
		} else if (Objects.equal(requestType, "HadReceive")) {
			viewData = super.pageViewData(params,"-doTime");
			datas = handOverWorkService.findHReceivedList(handWork);
		} else if (Objects.equal(requestType, "RejectWork")) {
			viewData = super.pageViewData(params);
			datas = handOverWorkService.findHRejectList(handWork);
		} else {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		viewData.setDatas(datas);
		return super.skipFieldsToJson(viewData, params);
	}

	/**
	 * 转办-待处理操作
	 */
	@ResponseBody
	@RequestMapping(value = "/operate/action${url.suffix}")
	public String operateAction(HttpServletRequest request) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		String ids = (String) params.getParameter("dataId");
		String requestType = (String) params.getParameter("requestType");
		if (!StringUtil.hasValue(ids) || !StringUtil.hasValue(requestType)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		boolean isOk = false;
		// CancelHandwork calls cancelHandWork, AgainHandwork sets status "0" on the same ids, and
		// any other type is a parameter error.
		if (Objects.equal(requestType, "CancelHandwork")) {// 撤销
			isOk = handOverWorkService.cancelHandWork(ids.split(";"));
		} else if (Objects.equal(requestType, "AgainHandwork")) {// 重办
			isOk = handOverWorkService.updateHandWorkStatus("0", ids.split(";"));
		} else {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		// The reply carries only the boolean outcome with an empty message.
		return renderJson(new ResponseResult(isOk, ""));
	}

	/**
	 * 转办管理-待接收，已接收，被退回的查看
	 */
	@ResponseBody
	@RequestMapping(value = "/receive/manage/page${url.suffix}")
	public String findManageList(HttpServletRequest request, HttpServletResponse response) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		String requestType = (String) params.getParameter("requestType");
		if (!StringUtil.hasValue(requestType)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		HandWork handWork = super.setSearchParam(HandWork.class, params);
		handWork.setCreator(params.getUserid());

		String type = (String) params.getParameter("group");
		String flowId = (String) params.getParameter("flowId");
		// Same group and flowId filtering as findItemPage, on top of the creator restriction.
		List<String> listFlowIds = flowService.findFlowsByType(type);

		handWork.setFlowId(flowId);
		handWork.setListFlowId(listFlowIds);

		// getDataList returns null for an unknown request type, which becomes a parameter error
		// here.
		ViewData<HandWork> viewData = getDataList(params, requestType, handWork);
		if (viewData == null) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		return super.skipFieldsToJson(viewData, params);
	}

	/**
	 * Picks the list query for one of six request types and returns the page with its data set, or
	 * null for any other value. A default-order page is built first: HandWorkWaitReceive and
	 * HandWorkRejectReceive keep it, HandWorkHadReceive replaces it with a "-doTime" page, and the
	 * three Manage types with a "-startTime" page.
	 */
	public ViewData<HandWork> getDataList(RequestParams params, String requestType, HandWork handWork) {
		ViewData<HandWork> viewData = super.pageViewData(params);
		List<HandWork> datas;
		if (Objects.equal(requestType, "HandWorkWaitReceive")) {// 转办待接收
			datas = handOverWorkService.findRWaitList(handWork);
			viewData.setDatas(datas);
		} else if (Objects.equal(requestType, "HandWorkHadReceive")) {// 转办已接收
			viewData = super.pageViewData(params, "-doTime");
			datas = handOverWorkService.findRReceivedList(handWork);
			viewData.setDatas(datas);
		} else if (Objects.equal(requestType, "HandWorkRejectReceive")) {// 转办被退回
			datas = handOverWorkService.findRRejectList(handWork);
			viewData.setDatas(datas);
		} else if (Objects.equal(requestType, "ManageWaitReceive")) {// 转办管理待接收
			viewData = super.pageViewData(params, STARTTIME);
			datas = handOverWorkService.findMWaitList(handWork);
			viewData.setDatas(datas);
		} else if (Objects.equal(requestType, "ManageHadReceive")) {// 转办管理已接收
			viewData = super.pageViewData(params, STARTTIME);
			datas = handOverWorkService.findMReceivedList(handWork);
			viewData.setDatas(datas);
		} else if (Objects.equal(requestType, "ManageRejectReceive")) {// 转办管理被退回
			viewData = super.pageViewData(params, STARTTIME);
			datas = handOverWorkService.findMRejectList(handWork);
			viewData.setDatas(datas);
		} else {
			return null;
		}
		return viewData;
	}

	/**
	 * 转办管理-接收流程事项操作
	 */
	@ResponseBody
	@RequestMapping(value = "/manage/action${url.suffix}")
	public String manageAction(HttpServletRequest request) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		RequestParams params = (RequestParams) result.getData();
		String idsList = (String) params.getParameter("dataId");
		String requestType = (String) params.getParameter("requestType");

		if (!StringUtil.hasValue(idsList) || !StringUtil.hasValue(requestType)) {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}

		// Receive puts whatever receiveWork returns into the success data; Reject sets status "99"
		// on the ids and reports only the boolean.
		if (Objects.equal(requestType, "Receive")) {// 接收
			result = ResponseResult.success().data(handOverWorkService.receiveWork(idsList.split(";")));
		} else if (Objects.equal(requestType, "Reject")) {// 退回
			boolean isOk = handOverWorkService.updateHandWorkStatus("99", idsList.split(";"));
			result = new ResponseResult(isOk);
		} else {
			return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
		}
		return renderJson(result);
	}

}
