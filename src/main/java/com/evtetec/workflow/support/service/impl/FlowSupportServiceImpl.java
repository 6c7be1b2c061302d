/*
 * Adapts the engine's HZWork to the page models. open, operate and getFlowButtons load an instance
 * and create starts one, each through a fresh HZWork for the request's user; the engine's tracks,
 * routes and forms are then mapped into FlowResult, FlowNode, FlowButton and FlowNextNode. operate
 * has two phases: a query call returns candidate routes with status select, and a later call with
 * operateFlag "0" executes the action, runs any inner-form SQL and saves the instance. The
 * MemCacheUtil running flag is set on create and on opening an unended instance. It is cleared by
 * close, or when after an action the instance has ended or the user can no longer submit on the
 * track.
 */
package com.evtetec.workflow.support.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.api.HZWork;
import com.evtetec.wf.api.HZWork.Route;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowAuthor;
import com.evtetec.workflow.support.model.FlowButton;
import com.evtetec.workflow.support.model.FlowForm;
import com.evtetec.workflow.support.model.FlowNextNode;
import com.evtetec.workflow.support.model.FlowNode;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.workflow.support.service.IFlowSupportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 流程办理服务：流程实例由流程引擎 com.evtetec.wf.api.HZWork 办理（表 TW_HZ_*）。
 * <p>
 * 动作（FlowAction.operate 为按钮ID）：Submit 提交、Reject 退回、Goto 跳转、AddReader 加阅、Replace 替换办理人、JiaQian 加签、Move 转办、HuiQian 会签、SubFlow 启动子流程（可选的为节点定义的子流程，nodeId 为流程ID）在 operateFlag
 * 为 "1" 时返回可选的节点与办理人（operateStatus 为 select），为 "0" 时按 nextNodes 中选定的节点（nodeId）与人员
 * （authors 的 Author、Reader 的 selectAuthor）执行；Save 暂存、GetBack 拿回、ReMsg 催办、Readed 已阅、Pause 暂停（恢复）、StopFlow
 * 终止、Cancel 撤办直接执行。只能办理用户在当前节点上可用的动作。控制器按表单生成的数据语句（otherPara 的 innerForm：
 * 数据源标识 → 语句 → 参数）先于流程写入。
 */
@Service
public class FlowSupportServiceImpl implements IFlowSupportService {

	/**
	 * Values written to FlowAction.operateStatus; CLOSE is the button id appended after the engine
	 * actions.
	 */
	private static final String SUCCESS = "success";
	private static final String SELECT = "select";
	private static final String ERROR = "error";
	private static final String CLOSE = "close";

	@Override
	public FlowResult open(WorkParaBean workParaBean) {
		HZWork work = work(workParaBean);
		// A failed load returns a result carrying only the engine message, with openType left
		// null.
		if (!work.load(workParaBean.getWorkId())) {
			return failed(work.getMessage());
		}
		String trackId = workParaBean.getTrackId();
		// A missing trackId, or one the loaded instance does not have, falls back to choosing
		// among the user's own tracks.
		if (!StringUtil.hasValue(trackId) || work.getTrack(trackId) == null) {
			List<Map<String, String>> mine = work.getUserTracks();
			// With more than one own track the page must choose, so only the instance header and
			// the candidate tracks are returned: no buttons or forms, and the instance is not
			// marked running.
			if (mine.size() > 1) {
				FlowResult result = describe(work);
				result.setOpenType("false");
				List<FlowNode> nodes = new ArrayList<FlowNode>();
				for (Map<String, String> track : mine) {
					nodes.add(node(work, track));
				}
				result.setSelectNodes(nodes);
				return result;
			}
			// Exactly one own track is used as is; with none, all the instance's tracks are used.
			// Either way the last entry's id is taken, so no own tracks and tracks [t1, t2] open
			// t2.
			List<Map<String, String>> tracks = mine.isEmpty() ? work.getTracks() : mine;
			trackId = tracks.get(tracks.size() - 1).get("id");
		}
		// An ended instance is opened for viewing without being marked running.
		if (!work.isEnded()) {
			MemCacheUtil.setRunning(workParaBean.getTenantCode(), work.getWorkid(), true);
		}
		return result(work, trackId, workParaBean);
	}

	@Override
	public FlowResult create(WorkParaBean workParaBean) {
		HZWork work = work(workParaBean);
		// Both start and save must succeed; when start fails save is not called, and either
		// failure returns only the engine message.
		if (!work.start(workParaBean.getFlowId(), workParaBean.getTitle()) || !work.save()) {
			return failed(work.getMessage());
		}
		MemCacheUtil.setRunning(workParaBean.getTenantCode(), work.getWorkid(), true);
		// A new instance is opened on its first track.
		return result(work, work.getTracks().get(0).get("id"), workParaBean);
	}

	@Override
	@SuppressWarnings("unchecked")
	public String operate(WorkParaBean workParaBean, FlowAction flowAction) {
		// Ids on the action win over those on the request bean whenever they have a value.
		String workId = StringUtil.hasValue(flowAction.getWorkId()) ? flowAction.getWorkId() : workParaBean.getWorkId();
		String trackId = StringUtil.hasValue(flowAction.getTrackId()) ? flowAction.getTrackId() : workParaBean.getTrackId();
		String operate = flowAction.getOperate();
		HZWork work = work(workParaBean);
		if (!work.load(workId)) {
			return status(flowAction, ERROR, work.getMessage());
		}
		// Every action, queries included, is refused unless the engine lists it for this user on
		// this track.
		if (!work.getActions(trackId).contains(operate)) {
			return status(flowAction, ERROR, "没有" + operate + "操作的权限");
		}
		// A copy, so adding the title below leaves the bean's own otherPara map unchanged.
		Map<String, Object> para = new HashMap<String, Object>(workParaBean.getOtherPara());
		if (StringUtil.hasValue(workParaBean.getTitle())) {
			para.put("title", workParaBean.getTitle());
		}
		String comment = workParaBean.getComment();
		String authorKey = flowAction.getAuthorKey();
		// Anything other than exactly "0", null included, means query.
		boolean query = !"0".equals(flowAction.getOperateFlag());
		boolean ok;
		if (HZWork.SUBMIT.equals(operate)) {
			if (query) {
				List<Route> next = work.getNextRoutes(trackId, para);
				// getNextRoutes reports problems through getMessage, so a non-empty message after
				// the call turns the query into an error even when routes came back.
				return StringUtil.hasValue(work.getMessage()) ? status(flowAction, ERROR, work.getMessage()) : select(flowAction, next);
			}
			ok = work.submit(trackId, authorKey, routes(flowAction), comment, para);
		} else if (HZWork.REJECT.equals(operate)) {
			if (query) {
				return select(flowAction, work.getRejectRoutes(trackId));
			}
			ok = work.reject(trackId, authorKey, routes(flowAction), comment);
		} else if (HZWork.GOTO.equals(operate)) {
			if (query) {
				return select(flowAction, work.getGotoRoutes(para));
			}
			ok = work.gotoNode(trackId, routes(flowAction), comment, para);
		} else if (HZWork.ADDREADER.equals(operate) || HZWork.REPLACE.equals(operate) || HZWork.JIAQIAN.equals(operate)
				|| HZWork.MOVE.equals(operate) || HZWork.HUIQIAN.equals(operate)) {
			// AddReader works on the Reader role and the other four on the Author role; this
			// decides which selectAuthor is read from the chosen route.
			String type = HZWork.ADDREADER.equals(operate) ? HZWork.READER : HZWork.AUTHOR;
			if (query) {
				// The query offers only the current node. For Replace its current author ids are
				// preselected; for the rest the people list starts empty.
				return select(flowAction, current(work, trackId, HZWork.REPLACE.equals(operate)));
			}
			List<Route> selected = routes(flowAction);
			// Only the first selected route counts; with no selection the engine call receives an
			// empty people string.
			String users = selected.isEmpty() ? "" : HZWork.READER.equals(type) ? selected.get(0).getReader() : selected.get(0).getAuthor();
			if (HZWork.READER.equals(type)) {
				ok = work.addReader(trackId, users);
			} else if (HZWork.JIAQIAN.equals(operate)) {
				ok = work.jiaQian(trackId, users);
			} else if (HZWork.MOVE.equals(operate)) {
				ok = work.moveTo(trackId, authorKey, users);
			} else if (HZWork.HUIQIAN.equals(operate)) {
				ok = work.huiQian(trackId, users);
			} else {
				// Only Replace reaches this branch, since each of the other listed operates is
				// caught above.
				ok = work.replaceAuthor(trackId, users);
			}
		} else if (HZWork.SAVE.equals(operate)) {
			ok = work.saveWork(trackId, authorKey, comment, para);
		} else if (HZWork.GETBACK.equals(operate)) {
			ok = work.getBack(trackId);
		} else if (HZWork.SUBFLOW.equals(operate)) {
			if (query) {
				return select(flowAction, work.getSubFlows(trackId));
			}
			ok = work.startSubFlow(trackId, routes(flowAction));
		} else if (HZWork.REMSG.equals(operate)) {
			ok = work.reMsg(trackId, comment);
		} else if (HZWork.READED.equals(operate)) {
			ok = work.readed(trackId);
		} else if (HZWork.PAUSE.equals(operate)) {
			ok = work.pause(trackId);
		} else if (HZWork.STOPFLOW.equals(operate)) {
			ok = work.stop(trackId);
		} else {
			// Every permitted action not named above, Cancel included, runs cancel here.
			ok = work.cancel();
		}
		// Form SQL runs only after the engine action succeeded and before the instance is saved; a
		// failed form write returns an error without calling save.
		Object innerForm = para.get("innerForm");
		if (ok && innerForm instanceof Map && !saveForms((Map<String, Map<String, List<Object>>>) innerForm, workParaBean)) {
			return status(flowAction, ERROR, "表单数据保存失败");
		}
		// Engine changes reach storage only through save; a failed action skips it and returns the
		// engine message.
		if (!ok || !work.save()) {
			return status(flowAction, ERROR, work.getMessage());
		}
		// True only when the instance still runs, the track survived the action and the user can
		// still submit on it; otherwise the running flag is cleared.
		boolean reOpen = !work.isEnded() && work.getTrack(trackId) != null && work.getActions(trackId).contains(HZWork.SUBMIT);
		flowAction.setReOpen(String.valueOf(reOpen));
		if (!reOpen) {
			MemCacheUtil.setRunning(workParaBean.getTenantCode(), workId, false);
		}
		return status(flowAction, SUCCESS, work.isEnded() ? "流程已结束" : "办理成功");
	}

	@Override
	public void close(String workId, String trackId) {
		// The closing user is taken from the HorizonCore context.
		close(workId, trackId, HorizonCore.USER_ID.value());
	}

	/**
	 * 实例不再是正在办理的（内存中的实例记下关闭的用户为最近办理人）
	 */
	@Override
	public void close(String workId, String trackId, String userId) {
		String tenantCode = HorizonCore.TENANT_CODE.value();
		for (Map<String, Object> instance : MemCacheUtil.getAllInstanceLstFromMemory(tenantCode)) {
			// Each cached instance with this workId gets the closing user's display name and the
			// current time; nothing is recorded when workId is null or userId is empty.
			if (workId != null && workId.equals(instance.get("workid")) && StringUtil.hasValue(userId)) {
				instance.put("lastActionUser", ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance().getNameByIds(userId,
						HorizonCore.TENANT_IDENTIFIER.value()));
				instance.put("lastActionTime", DateUtil.getNow());
			}
		}
		// The running flag is cleared even when no cached instance matched.
		MemCacheUtil.setRunning(tenantCode, workId, false);
	}

	@Override
	public String getHistory(String workId) {
		return JsonUtil.toJson(getHistoryList(workId));
	}

	@Override
	public List<DBLog> getHistoryList(String workId) {
		// Uses the tenant identifier from the HorizonCore context rather than one from a request
		// bean.
		return WorkflowFactory.getWorkFlowOperator().getHistory(workId, HorizonCore.TENANT_IDENTIFIER.value());
	}

	@Override
	public List<FlowButton> getFlowButtons(WorkParaBean workParaBean) {
		HZWork work = work(workParaBean);
		List<FlowButton> buttons = new ArrayList<FlowButton>();
		// An instance that fails to load gives an empty list, without even the close button.
		if (!work.load(workParaBean.getWorkId())) {
			return buttons;
		}
		String trackId = workParaBean.getTrackId();
		if (!StringUtil.hasValue(trackId)) {
			List<Map<String, String>> mine = work.getUserTracks();
			// Without a trackId the user's first own track is used, unlike open, which takes the
			// last; with none, an empty id is passed to the engine.
			trackId = mine.isEmpty() ? "" : mine.get(0).get("id");
		}
		return buttons(work, trackId);
	}

	// ------------------------------------------------------------------ 内部

	/**
	 * 办理人为 workParaBean 的用户；没有给出租户、数据源时为当前登录的
	 */
	private static HZWork work(WorkParaBean workParaBean) {
		// Defaults are written into the bean itself, so later reads such as getTenantCode in open
		// and operate see the defaulted values.
		if (!StringUtil.hasValue(workParaBean.getTenantCode())) {
			workParaBean.setTenantCode(HorizonCore.TENANT_CODE.value());
		}
		if (!StringUtil.hasValue(workParaBean.getFlowIdentifier())) {
			workParaBean.setFlowIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		}
		return new HZWork(workParaBean.getUserId(), workParaBean.getUserName(), workParaBean.getTenantCode(),
				workParaBean.getFlowIdentifier());
	}

	/**
	 * Only flowMsg is set; openType stays null and the flag fields keep their "false" defaults.
	 */
	private static FlowResult failed(String message) {
		FlowResult result = new FlowResult();
		result.setFlowMsg(message);
		return result;
	}

	/**
	 * Shared header for both the track-selection result and the full result.
	 */
	private static FlowResult describe(HZWork work) {
		FlowResult result = new FlowResult();
		result.setWorkId(work.getWorkid());
		result.setFlowId(work.getFlowid());
		result.setFlowName(work.getFlowname());
		result.setTitle(work.getTitle());
		result.setFlowEnd(String.valueOf(work.isEnded()));
		return result;
	}

	/**
	 * 打开流程跟踪 trackId：当前节点、按钮、表单与提交时的下一节点
	 */
	private static FlowResult result(HZWork work, String trackId, WorkParaBean workParaBean) {
		FlowResult result = describe(work);
		result.setOpenType("true");
		result.setFlowNode(node(work, work.getTrack(trackId)));
		List<FlowButton> buttons = buttons(work, trackId);
		result.setFlowButtons(buttons);
		List<FlowForm> forms = new ArrayList<FlowForm>();
		// Each engine form map is copied key by key; keys missing from the map give null fields.
		for (Map<String, String> map : work.getForms(trackId)) {
			FlowForm form = new FlowForm();
			form.setFormId(map.get("formId"));
			form.setFormName(map.get("formName"));
			form.setFormType(map.get("formType"));
			form.setFormAuthId(map.get("formAuthId"));
			form.setDataId(map.get("dataId"));
			form.setTableId(map.get("tableId"));
			form.setIsMain(map.get("isMain"));
			forms.add(form);
		}
		result.setFlowForms(forms);
		result.setHasForm(String.valueOf(!forms.isEmpty()));
		if (work.getActions(trackId).contains(HZWork.SUBMIT)) {
			// Routes are requested with the request's otherPara as given, not the title-augmented
			// copy that operate builds.
			result.setNextNodes(nextNodes(work.getNextRoutes(trackId, workParaBean.getOtherPara())));
		}
		return result;
	}

	private static FlowNode node(HZWork work, Map<String, String> track) {
		FlowNode node = new FlowNode();
		node.setTrackId(track.get("id"));
		node.setNodeId(track.get("nodeid"));
		node.setNodeName(track.get("nodename"));
		node.setFlowStatus(track.get("flowstatus"));
		node.setAuthorName(track.get("authorname"));
		XMLNode xmlNode = work.getNode(track.get("nodeid"));
		// The node type comes from the node definition, not the track map.
		node.setNodeType(xmlNode == null ? "" : String.valueOf(xmlNode.getNodetype()));
		Map<String, String> item = work.getUserItem(track.get("id"), null);
		// The work item id becomes the authorKey the page sends back with an action; it is an
		// empty string when the user has no item here.
		node.setAuthorKey(item == null ? "" : item.get("id"));
		return node;
	}

	/**
	 * 用户在流程跟踪上可用的动作，最后为关闭（close，名称为配置 ExitActionName）
	 */
	private static List<FlowButton> buttons(HZWork work, String trackId) {
		// Copied so that appending close does not alter the list the engine returned.
		List<String> actions = new ArrayList<String>(work.getActions(trackId));
		actions.add(CLOSE);
		List<FlowButton> buttons = new ArrayList<FlowButton>();
		for (String action : actions) {
			FlowButton button = new FlowButton();
			button.setButtonId(action);
			// Close takes its label from configuration, since it is not an engine action.
			button.setButtonName(CLOSE.equals(action) ? StaticVar.getInstance().ExitActionName() : work.getActionName(trackId, action));
			button.setButtonClass(FlowButton.FLOW_CLASS);
			buttons.add(button);
		}
		return buttons;
	}

	private static List<FlowNextNode> nextNodes(List<Route> routes) {
		List<FlowNextNode> nodes = new ArrayList<FlowNextNode>();
		for (Route route : routes) {
			FlowNextNode node = new FlowNextNode();
			node.setNodeId(route.getNodeid());
			node.setNodeName(route.getNodename());
			node.setNodeType(String.valueOf(route.getNodetype()));
			// Author is always put, even when the route has no author ids; Reader is added only
			// when the route names readers.
			node.getAuthors().put(HZWork.AUTHOR, author(route.getAuthor(), route.getAuthorName(), route));
			if (StringUtil.hasValue(route.getReader())) {
				node.getAuthors().put(HZWork.READER, author(route.getReader(), route.getReaderName(), route));
			}
			nodes.add(node);
		}
		return nodes;
	}

	private static FlowAuthor author(String ids, String names, Route route) {
		FlowAuthor author = new FlowAuthor();
		author.setDefaultAuthor(ids);
		author.setDefaultAuthorName(names);
		// With manual selection nothing is preselected; otherwise the defaults are preselected, so
		// the page can send them back unchanged.
		author.setSelectAuthor(route.isManualSelect() ? "" : ids);
		author.setManualSelect(route.isManualSelect());
		author.setFreeSelect(route.isFreeSelect());
		return author;
	}

	/**
	 * 加阅、替换办理人、加签、转办、会签的可选：当前节点，人员自由选择，替换办理人时默认为当前办理人
	 */
	private static List<Route> current(HZWork work, String trackId, boolean currentAuthors) {
		Map<String, String> track = work.getTrack(trackId);
		List<Route> routes = new ArrayList<Route>();
		StringBuilder authors = new StringBuilder();
		if (currentAuthors) {
			// Each id from the semicolon list is prefixed with "U_" and rejoined, and empty pieces
			// contribute no id, so "a;b" becomes "U_a;U_b".
			for (String id : track.get("author").split(";")) {
				authors.append(authors.length() == 0 ? "" : ";").append(id.length() == 0 ? "" : "U_" + id);
			}
		}
		// A single route for the current node, with the built author list and no readers.
		routes.add(new Route(track.get("nodeid"), authors.toString(), ""));
		return routes;
	}

	/**
	 * 页面选定的节点与人员
	 */
	private static List<Route> routes(FlowAction flowAction) {
		List<Route> routes = new ArrayList<Route>();
		if (flowAction.getNextNodes() == null) {
			return routes;
		}
		for (FlowNextNode node : flowAction.getNextNodes()) {
			// Nodes without a nodeId are skipped, and a missing role becomes an empty people
			// string.
			if (StringUtil.hasValue(node.getNodeId())) {
				FlowAuthor author = node.getAuthors() == null ? null : node.getAuthors().get(HZWork.AUTHOR);
				FlowAuthor reader = node.getAuthors() == null ? null : node.getAuthors().get(HZWork.READER);
				routes.add(new Route(node.getNodeId(), author == null ? "" : author.getSelectAuthor(),
						reader == null ? "" : reader.getSelectAuthor()));
			}
		}
		return routes;
	}

	private static String select(FlowAction flowAction, List<Route> routes) {
		flowAction.setNextNodes(nextNodes(routes));
		// An empty candidate list is an error; otherwise the status is select with an empty
		// message.
		return status(flowAction, routes.isEmpty() ? ERROR : SELECT, routes.isEmpty() ? "没有可选的节点" : "");
	}

	private static String status(FlowAction flowAction, String status, String message) {
		// Writes the outcome onto the page's own action object and returns it as JSON.
		flowAction.setOperateStatus(status);
		flowAction.setOperateMsg(message);
		return flowAction.toString();
	}

	/**
	 * 表单数据语句按数据源执行（数据源为空时为流程实例的业务数据源）
	 */
	private static boolean saveForms(Map<String, Map<String, List<Object>>> sqls, WorkParaBean workParaBean) {
		for (Map.Entry<String, Map<String, List<Object>>> entry : sqls.entrySet()) {
			// An empty key selects the request's business data source. A source with no statements
			// is skipped, and the loop stops at the first failed source without undoing the
			// sources already run.
			String identifier = StringUtil.hasValue(entry.getKey()) ? entry.getKey() : workParaBean.getDataIdentifier();
			if (!entry.getValue().isEmpty() && !Access.executeMultiUpdate(entry.getValue(), identifier)) {
				return false;
			}
		}
		return true;
	}
}
