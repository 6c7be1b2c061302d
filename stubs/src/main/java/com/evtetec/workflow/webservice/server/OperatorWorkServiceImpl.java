/*
 * Stand-in for the OperatorWork SOAP server (outside this program, not in the tree) that 017's
 * client (operatorwork.OperatorWorkService / IOperatorWork) calls. Each operation is handed on to
 * this program's own old engine (004: api.XMLWorkflow for create/open, api.Action* for the
 * actions) and the engine's answer is returned as a WorkBean or a node list.
 */
package com.evtetec.workflow.webservice.server;

import com.evtetec.workflow.flowengine.api.ActionAddReader;
import com.evtetec.workflow.flowengine.api.ActionCancel;
import com.evtetec.workflow.flowengine.api.ActionGetBack;
import com.evtetec.workflow.flowengine.api.ActionGetGotoNode;
import com.evtetec.workflow.flowengine.api.ActionGetRejectNode;
import com.evtetec.workflow.flowengine.api.ActionGoto;
import com.evtetec.workflow.flowengine.api.ActionHuiQian;
import com.evtetec.workflow.flowengine.api.ActionJiaQian;
import com.evtetec.workflow.flowengine.api.ActionMove;
import com.evtetec.workflow.flowengine.api.ActionPause;
import com.evtetec.workflow.flowengine.api.ActionReaded;
import com.evtetec.workflow.flowengine.api.ActionReject;
import com.evtetec.workflow.flowengine.api.ActionRemsg;
import com.evtetec.workflow.flowengine.api.ActionRemsgTrue;
import com.evtetec.workflow.flowengine.api.ActionReplaceAuthor;
import com.evtetec.workflow.flowengine.api.ActionSave;
import com.evtetec.workflow.flowengine.api.ActionSaveAndClose;
import com.evtetec.workflow.flowengine.api.ActionStartSubFlow;
import com.evtetec.workflow.flowengine.api.ActionStartSubFlowTrue;
import com.evtetec.workflow.flowengine.api.ActionStop;
import com.evtetec.workflow.flowengine.api.ActionSubmit;
import com.evtetec.workflow.flowengine.api.XMLWorkPara;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLButton;
import com.evtetec.workflow.flowengine.xmldb.XMLForm;
import com.evtetec.workflow.flowengine.xmldb.XMLRouter;
import com.evtetec.workflow.webservice.client.operatorwork.CurFlowInfoBean;
import com.evtetec.workflow.webservice.client.operatorwork.FlowBean;
import com.evtetec.workflow.webservice.client.operatorwork.FlowVar;
import com.evtetec.workflow.webservice.client.operatorwork.HaveFlowBean;
import com.evtetec.workflow.webservice.client.operatorwork.IOperatorWork;
import com.evtetec.workflow.webservice.client.operatorwork.NodeBean;
import com.evtetec.workflow.webservice.client.operatorwork.UserInfo;
import com.evtetec.workflow.webservice.client.operatorwork.WorkBean;
import com.evtetec.workflow.webservice.client.operatorwork.XmlButtonBean;
import com.evtetec.workflow.webservice.client.operatorwork.XmlFormBean;
import com.evtetec.workflow.webservice.client.operatorwork.XmlRouterBean;
import com.evtetec.workflow.webservice.client.operatorwork.XmlWorkFaceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

@WebService(serviceName = "OperatorWorkService", portName = "OperatorWorkServicePort", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", endpointInterface = "com.evtetec.workflow.webservice.client.operatorwork.IOperatorWork")
public class OperatorWorkServiceImpl implements IOperatorWork {

	public WorkBean create(XmlWorkFaceBean xfb) {
		XMLWorkflow flow = new XMLWorkflow(xfb.getUserid(), xfb.getUsername(), xfb.getDeptname());
		identifiers(flow.getWork(), xfb);
		return opened(flow, flow.createWork(xfb.getFlowid()));
	}

	public WorkBean open(XmlWorkFaceBean xfb) {
		XMLWorkflow flow = new XMLWorkflow(xfb.getUserid(), xfb.getUsername(), xfb.getDeptname());
		identifiers(flow.getWork(), xfb);
		flow.setTrackid(xfb.getTrackid());
		return opened(flow, flow.openByWorkid(xfb.getWorkid()));
	}

	public WorkBean submit(XmlWorkFaceBean xfb) {
		return run(new ActionSubmit(), xfb);
	}

	public WorkBean save(XmlWorkFaceBean xfb) {
		return run(new ActionSave(), xfb);
	}

	public WorkBean saveAndClose(XmlWorkFaceBean xfb) {
		return run(new ActionSaveAndClose(), xfb);
	}

	public WorkBean reject(XmlWorkFaceBean xfb) {
		return run(new ActionReject(), xfb);
	}

	public WorkBean goTo(XmlWorkFaceBean xfb) {
		return run(new ActionGoto(), xfb);
	}

	public WorkBean replace(XmlWorkFaceBean xfb) {
		return run(new ActionReplaceAuthor(), xfb);
	}

	public WorkBean stop(XmlWorkFaceBean xfb) {
		return run(new ActionStop(), xfb);
	}

	public WorkBean pause(XmlWorkFaceBean xfb) {
		return run(new ActionPause(), xfb);
	}

	public WorkBean addReader(XmlWorkFaceBean xfb) {
		return run(new ActionAddReader(), xfb);
	}

	public WorkBean huiqian(XmlWorkFaceBean xfb) {
		return run(new ActionHuiQian(), xfb);
	}

	public WorkBean jiaqian(XmlWorkFaceBean xfb) {
		return run(new ActionJiaQian(), xfb);
	}

	public WorkBean move(XmlWorkFaceBean xfb) {
		return run(new ActionMove(), xfb);
	}

	public WorkBean cancel(XmlWorkFaceBean xfb) {
		return run(new ActionCancel(), xfb);
	}

	public WorkBean getBack(XmlWorkFaceBean xfb) {
		return run(new ActionGetBack(), xfb);
	}

	public WorkBean readed(XmlWorkFaceBean xfb) {
		return run(new ActionReaded(), xfb);
	}

	public WorkBean subflow(XmlWorkFaceBean xfb, boolean isMutil) {
		return run(isMutil ? new ActionStartSubFlowTrue() : new ActionStartSubFlow(), xfb);
	}

	/**
	 * 催办（isForceSend：催办当前所有办理人）；不经操作模板，直接以操作数据执行
	 */
	public WorkBean remsg(XmlWorkFaceBean xfb, boolean isForceSend) {
		if (isForceSend) {
			ActionRemsgTrue action = new ActionRemsgTrue();
			int result = action.doAction(para(xfb));
			return work(action.getWork(), result);
		}
		ActionRemsg action = new ActionRemsg();
		int result = action.doAction(para(xfb));
		return work(action.getWork(), result);
	}

	public List<NodeBean> getGotoNode(XmlWorkFaceBean xfb) {
		return nodes(new ActionGetGotoNode(), xfb);
	}

	public List<NodeBean> getRejectNode(XmlWorkFaceBean xfb) {
		return nodes(new ActionGetRejectNode(), xfb);
	}

	/**
	 * 可选节点：引擎的 backMsg 为 名称~节点ID|名称~节点ID
	 */
	private List<NodeBean> nodes(XMLWorkPara action, XmlWorkFaceBean xfb) {
		List<NodeBean> list = new ArrayList<NodeBean>();
		WorkBean work = run(action, xfb);
		if (work.getResult() != StaticVarBase.F_STATUS_Success) {
			return list;
		}
		for (String[] pair : pairs(work.getBackMsg(), "~")) {
			NodeBean node = new NodeBean();
			node.setName(pair[0]);
			node.setId(pair[1]);
			list.add(node);
		}
		return list;
	}

	/**
	 * 按操作模板执行一个操作（Action*）
	 */
	private WorkBean run(XMLWorkPara action, XmlWorkFaceBean xfb) {
		action.setOtherPara(para(xfb));
		XMLWork work = action.getWork();
		if (work != null && !work.xmlIsNull()) {
			for (FlowVar var : xfb.getFlowVarValueList()) {
				work.setVarValue(var.getName(), var.getValue() == null ? "" : var.getValue());
			}
		}
		int result = action.doAction();
		return work(action.getWork(), result);
	}

	/**
	 * 操作数据：用户、实例、节点、轨迹、选定的节点与办理人、意见等，以及 otherPara 中的其他数据（键为大写）
	 */
	private static LinkedHashMap para(XmlWorkFaceBean xfb) {
		LinkedHashMap map = new LinkedHashMap();
		put(map, "USERID", xfb.getUserid());
		put(map, "USERNAME", xfb.getUsername());
		put(map, "DEPTNAME", xfb.getDeptname());
		put(map, "WORKID", xfb.getWorkid());
		put(map, "NODEID", xfb.getNodeid());
		put(map, "TRACKID", xfb.getTrackid());
		put(map, "FLOWID", xfb.getFlowid());
		put(map, "NEXTNODEID", xfb.getNextNodeid());
		put(map, "SELECTAUTHOR", xfb.getSelectAuthor());
		put(map, "SECONDAUTHOR", xfb.getSecondAuthor());
		put(map, "COMMENTS", xfb.getComments());
		put(map, "SELECTFLOWID", xfb.getSelectSubFlowid());
		put(map, "URLAPP", xfb.getUrlApp());
		put(map, "MSGSENDFLAG", xfb.getMsgSendFlag());
		put(map, "CANCELFLAG", xfb.getCancelFlag());
		put(map, "ALLOWUNITNEXT", xfb.getAllowUnitNext());
		put(map, "FLOWIDENTIFIER", xfb.getFlowIdentifier());
		put(map, "DATAIDENTIFIER", xfb.getDataIdentifier());
		if (xfb.getOtherPara() != null) {
			for (XmlWorkFaceBean.OtherPara.Entry entry : xfb.getOtherPara().getEntry()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					map.put(entry.getKey().toUpperCase(), String.valueOf(entry.getValue()));
				}
			}
		}
		return map;
	}

	private static void put(LinkedHashMap map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	private static void identifiers(XMLWork work, XmlWorkFaceBean xfb) {
		if (xfb.getFlowIdentifier() != null) {
			work.setFlowIdentifier(xfb.getFlowIdentifier());
		}
		if (xfb.getDataIdentifier() != null) {
			work.setDataIdentifier(xfb.getDataIdentifier());
		}
	}

	/**
	 * 新建或打开的结果（Init_*）；Init_SelectNode 时 backMsg（节点名称=轨迹ID|...）为用户可选的轨迹
	 */
	private WorkBean opened(XMLWorkflow flow, int init) {
		WorkBean bean = work(flow.getWork(), init);
		if (init == StaticVarBase.Init_SelectNode) {
			for (String[] pair : pairs(flow.getBackMsg(), "=")) {
				HaveFlowBean have = new HaveFlowBean();
				have.setNodename(pair[0]);
				have.setTrackid(pair[1]);
				bean.getHaveflows().add(have);
			}
		}
		return bean;
	}

	/**
	 * 操作后的实例：结果、消息、当前节点与按钮表单、可选的路由与办理人、可选的子流程
	 */
	private WorkBean work(XMLWork work, int result) {
		WorkBean bean = new WorkBean();
		bean.setResult(result);
		if (work == null) {
			return bean;
		}
		bean.setBackMsg(work.getBackMsg());
		if (work.xmlIsNull()) {
			return bean;
		}
		bean.setWorkid(work.getWorkID());
		bean.setCurFlowInfo(curFlowInfo(work));
		XMLRouter[] routers = work.getSelectRouter();
		if (routers == null || routers.length == 0) {
			routers = work.getNextNodes();
		}
		for (XMLRouter router : routers) {
			bean.getSelectRouters().add(router(work, router));
		}
		if (result == StaticVarBase.F_STATUS_NeedSelSubFlow) {
			for (String[] pair : pairs(work.getBackMsg(), "~")) {
				FlowBean flow = new FlowBean();
				flow.setFlowname(pair[0]);
				flow.setFlowid(pair[1]);
				bean.getSubFlows().add(flow);
			}
		}
		return bean;
	}

	private static CurFlowInfoBean curFlowInfo(XMLWork work) {
		CurFlowInfoBean info = new CurFlowInfoBean();
		info.setTrackid(work.getCurTrackID());
		info.setNodeid(work.getCurNodeID());
		info.setNodename(work.getCurNodeName());
		info.setCurAuthor(work.getCurAllAuthor());
		info.setFlowStatus(work.getFlowStatus());
		info.setFlowStatusName(work.getFlowStatusName());
		info.setUserType(work.getUserTypeName());
		for (XMLButton button : work.getCurButton()) {
			info.getButtons().add(button(button));
		}
		for (XMLForm form : work.getCurForm()) {
			XmlFormBean bean = new XmlFormBean();
			bean.setId(form.getID());
			bean.setName(form.getName());
			bean.setTableId(form.getTableID());
			bean.setDataid(form.getDataID());
			bean.setIsMain(form.getIsmain());
			bean.setFormtype(form.getFormtype());
			bean.setFormgroup(form.getFormgroup());
			bean.setFormdata(form.getFormdata());
			bean.setIconpath(form.getIconpath());
			bean.setIconpos(form.getIconpos());
			bean.setIconPos(form.getIconPos());
			bean.setDefaultShow(form.getDefaultShow());
			bean.setIsNewFlow(form.getIsNewFlow());
			bean.setReadFields(form.getReadFields());
			bean.setEditFields(form.getEditFields());
			bean.setHideFields(form.getHideFields());
			bean.setNoOutFields(form.getNoOutFields());
			bean.setMustInputFields(form.getMustInputFields());
			bean.setOtherFields(form.getOtherFields());
			if (form.getButtons() != null) {
				for (XMLButton button : form.getButtons()) {
					bean.getButtons().add(button(button));
				}
			}
			info.getForms().add(bean);
		}
		return info;
	}

	private static XmlButtonBean button(XMLButton button) {
		XmlButtonBean bean = new XmlButtonBean();
		bean.setId(button.getId());
		bean.setName(button.getName());
		bean.setButtonId(button.getButtonid());
		bean.setAction(button.getAction());
		bean.setScript(button.getScript());
		bean.setShowFlag(button.getShowflag());
		bean.setHideFlag(button.getHideflag());
		bean.setButtonType(button.getButtontype());
		bean.setHtml(button.getHtml());
		bean.setIcon(button.getIcon());
		bean.setButtonNum(button.getButtonnumber());
		return bean;
	}

	/**
	 * 路由与其下一节点：选定时带上可选择的办理人
	 */
	private static XmlRouterBean router(XMLWork work, XMLRouter router) {
		XmlRouterBean bean = new XmlRouterBean();
		bean.setId(router.getId());
		bean.setName(router.getName());
		bean.setSelectID(router.getSelectID());
		bean.setNodeID(router.getNodeID());
		bean.setNodeName(router.getNodeName());
		bean.setNodeType(router.getNodeType());
		bean.setGroupname(router.getGroupname());
		int pos = work.getNextNodePosByNodeID(router.getNodeID());
		if (pos < 0) {
			return bean;
		}
		bean.setFreeSelectUser(work.isFreeSelectUser(pos));
		bean.setSelectNextUserFlag(work.getSelectNextUserFlag(pos));
		String ids = work.getManualSelectUser(pos);
		if (ids.length() > 0) {
			Map names = StaticFun.getXMLOrg().searchNameByID(ids, work.getFlowIdentifier(), work.getHashMap());
			for (String id : ids.split("\\|")) {
				UserInfo user = new UserInfo();
				user.setUserid(id);
				user.setUsername(names.get(id) == null ? "" : String.valueOf(names.get(id)));
				bean.getSelectUsers().add(user);
			}
		}
		return bean;
	}

	/**
	 * a~b|c~d（分隔符 sep）拆成 {a,b},{c,d}
	 */
	private static List<String[]> pairs(String text, String sep) {
		List<String[]> list = new ArrayList<String[]>();
		if (text == null || text.length() == 0) {
			return list;
		}
		for (String item : text.split("\\|")) {
			int pos = item.indexOf(sep);
			if (pos > 0) {
				list.add(new String[] { item.substring(0, pos), item.substring(pos + sep.length()) });
			}
		}
		return list;
	}
}
