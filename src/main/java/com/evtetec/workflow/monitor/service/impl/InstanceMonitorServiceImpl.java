/*
 * Supports the instance-monitoring list and the maintenance actions on running instances.
 * findInstanceViewData limits queries to the flows the caller may see, as returned by flowService.
 * When a status is given, it turns the status label into a numeric code and picks the extended
 * list, the warn list or the general query. When no status is given, it runs the general query and
 * marks rows as extended or warn using two more repository queries. Maintenance calls pass tenant
 * code and identifier to the manager from WorkflowFactory, and findParam builds the listing SQL by
 * hand with positional parameters.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.IWorkflowManager;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.api.WorkflowManager;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.monitor.repository.InstanceMonitorRepository;
import com.evtetec.workflow.monitor.service.IInstanceMonitorService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class InstanceMonitorServiceImpl extends CoreServiceImpl<InstanceMonitorRepository, InstanceMonitor> implements IInstanceMonitorService {

	@Autowired
	private IFlowService flowService;
	/**
	 * Resource name used with Hi18n to look up localized status labels.
	 */
	private final static String FILENAME = "flowstatus";
	/**
	 * An ORDER BY value must consist only of letters, digits, underscore, dot, comma and
	 * whitespace, because it is appended to the SQL as text.
	 */
	private final static Pattern ORDER_BY_PATTERN = Pattern.compile("[A-Za-z0-9_.,\\s]+");

	@Override
	public ViewData<InstanceMonitor> findInstanceViewData(InstanceMonitor instanceMonitor, int start, int pageSize, String orderBy) {
		String status = instanceMonitor.getStatus();
		ViewData<InstanceMonitor> viewData = new ViewData<InstanceMonitor>();
		List<String> authFlowIds = flowService.findAuthFlowIds(instanceMonitor.getTypeName());
		// Without any permitted flow, an empty page is returned and no query runs.
		if(null==authFlowIds||authFlowIds.isEmpty()){
			viewData.setDatas(Collections.<InstanceMonitor>emptyList());
			return viewData;
		}
		instanceMonitor.setListFlowId(authFlowIds);
		List<InstanceMonitor> instanceMonitors = null;
		// The criteria object carries the current time into every query made below.
		instanceMonitor.setNowTime(new Date());
		if(StringUtil.hasValue(status)){
			// Paging is set just before the branch, for the query that follows.
			PageHelper.offsetPage(start, pageSize,orderBy);
			instanceMonitor.setStatusCode(getFlowStatus(status));
			// The status must equal the localized label exactly to pick the extended or warn list,
			// while getFlowStatus only checks whether the label is contained.
			if(Hi18n.getVal(FILENAME, "extended").equals(status)){
				instanceMonitors = repository.extendedFlowList(instanceMonitor);
			} else if(Hi18n.getVal(FILENAME, "warn").equals(status)){
				instanceMonitors = findWarnInstance(instanceMonitor);
			} else {
				instanceMonitors = findParam(instanceMonitor);
			}
			viewData.setDatas(instanceMonitors);
			return viewData;
		}
		PageHelper.offsetPage(start, pageSize,orderBy);
		instanceMonitors = findParam(instanceMonitor);
		if(instanceMonitors!=null&&!instanceMonitors.isEmpty()){
			// These two lookups use the same criteria as the page. An id found in both is marked
			// extended, because that check comes first. The raw keys "extended" and "warn" are
			// stored, not localized labels.
			List<String> warnInstanceIds = findWarnInstanceId(instanceMonitor);
			List<String> exceedInstanceIds = findExceedInstanceId(instanceMonitor);
			for (InstanceMonitor instanceMonitor_ : instanceMonitors) {
				String workId = instanceMonitor_.getId();
				if(exceedInstanceIds.contains(workId)){
					instanceMonitor_.setStatus("extended");
				}else if(warnInstanceIds.contains(workId)){
					instanceMonitor_.setStatus("warn");
				}
			}
			viewData.setDatas(instanceMonitors);
			return viewData;
		}
		viewData.setDatas(Collections.<InstanceMonitor>emptyList());
		return viewData;
	}
	
	@Override
	public List<InstanceMonitor> findInstanceList(InstanceMonitor instanceMonitor, int start, int pageSize, String orderBy){
		// Same query and branching as findInstanceViewData, returning only its rows.
		return findInstanceViewData(instanceMonitor,start,pageSize,orderBy).getDatas();
	}
	
	@Override
	public List<Integer> varnum(String id) {
		return WorkflowFactory.getWorkflowManager().getInstanceVers(id, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
	}

	@Override
	public boolean recoverEndToRun(String workId) {
		// The cast requires the factory to return the concrete WorkflowManager; any other
		// implementation throws ClassCastException.
		WorkflowManager workflowManager = (WorkflowManager) WorkflowFactory.getWorkflowManager();
		return workflowManager.moveEndInstanceToRunning(workId,"_END",HorizonCore.TENANT_IDENTIFIER.value());
	}
	
	@Override
	public boolean recoverVersion(String id, int version) {
		IWorkflowManager workflowManager = WorkflowFactory.getWorkflowManager();
		return workflowManager.replaceWork(id, version,HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
	}
	@Override
	public String changeWork(String[] workids,String[] trackids, String type) {
		// Any type other than "pauseresume" or "end" returns "" and makes no manager call.
		String result="";
		IWorkflowManager workflowManager= WorkflowFactory.getWorkflowManager();
		if("pauseresume".equals(type)){//暂停/激活
			result=workflowManager.pauseWork(workids, trackids,HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
		}
		else if("end".equals(type)){//强制结束
			result= workflowManager.stopWork(workids, trackids,HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
		}
		return result;
	}

	@Override
	public String getSelectType(String workid, String trackid) {
		IWorkflowManager workflowManager= WorkflowFactory.getWorkflowManager();
		int seltype=workflowManager.getSelectType(workid,trackid,HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
		return String.valueOf(seltype);
	}
	@Override
	public boolean replaceAuthor(String workid, String trackid, String author) {
		IWorkflowManager workflowManager= WorkflowFactory.getWorkflowManager();
		return workflowManager.replaceAuthor(workid,trackid,author, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
	}
	@Override
	public Map<String, Boolean> updateWork(String... arrWorkids) {
		IWorkflowManager workflowManager= WorkflowFactory.getWorkflowManager();
		return workflowManager.updateWork(arrWorkids, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
	}
	
	@Override
	public boolean delWork(String[] workids) {
		IWorkflowManager workflowManager= WorkflowFactory.getWorkflowManager();
		return workflowManager.deleteWork(workids, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
	}
	
	/**
	 * Maps a localized label to the numeric flow status stored on track rows, the reverse of the
	 * CASE in findParam. Checks run in order and use containment, so the first label found in the
	 * text wins; for example, text containing the back label yields "130" before getBack is tried.
	 * Text matching no label gives "0".
	 */
	private String getFlowStatus(String status){
		String flowStatus = null;
		if(status.indexOf(Hi18n.getVal(FILENAME, "init")) > -1){
			flowStatus = "100";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "normal")) > -1){
			flowStatus ="110";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "jointly")) > -1){
			flowStatus = "120";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "back")) > -1){
			flowStatus = "130";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "pause")) > -1){
			flowStatus = "140";	
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "revoke")) > -1){
			flowStatus ="150";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "subFlow")) > -1){
			flowStatus = "160";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "end")) > -1){
			flowStatus = "170";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "exception")) > -1){
			flowStatus ="180";
		}else if(status.indexOf(Hi18n.getVal(FILENAME, "getBack")) > -1){
			flowStatus ="190";
		}else{
			flowStatus = "0";
		}
		return flowStatus;
	}
	
	/**
	 * Applies the same filter as findWarnInstance, but keeps only ids for tagging rows.
	 */
	private List<String> findWarnInstanceId(InstanceMonitor instanceMonitor){
		List<WarnInstanceMonitor> warnInstanceMonitors = repository.findWarnPageList(instanceMonitor);
		List<String> warnInstanceIds = new ArrayList<String>();
		for(Iterator<WarnInstanceMonitor> iterator = warnInstanceMonitors.iterator();iterator.hasNext();){
			WarnInstanceMonitor instanceMonitor_ = iterator.next();
			boolean warnInstance = isWarnInstance(instanceMonitor_);
			if(warnInstance){
				warnInstanceIds.add(instanceMonitor_.getId());
			}
		}
		return warnInstanceIds;
	}
	
	private List<InstanceMonitor> findWarnInstance(InstanceMonitor instanceMonitor){
		List<WarnInstanceMonitor> warnInstanceMonitors = repository.findWarnPageList(instanceMonitor);
		List<InstanceMonitor> instanceMonitors = new ArrayList<InstanceMonitor>();
		for(Iterator<WarnInstanceMonitor> iterator = warnInstanceMonitors.iterator();iterator.hasNext();){
			WarnInstanceMonitor instanceMonitor_ = iterator.next();
			boolean warnInstance = isWarnInstance(instanceMonitor_);
			if(warnInstance){
				instanceMonitors.add(instanceMonitor_);
			}
		}
		return instanceMonitors;
	}
	
	/**
	 * Warn only when all of these hold: the flow limit date is 0 or the flow limit time is after
	 * now, the node limit time is after now, the warning days are above zero, and the days from
	 * receive time to now reach the warning days. For example, with warning days 3, a node
	 * received 4 days ago warns, and one received 2 days ago does not. Numeric text that cannot be
	 * parsed throws NumberFormatException.
	 */
	private boolean isWarnInstance(WarnInstanceMonitor instanceMonitor){
		String flowlimittime = instanceMonitor.getFlowlimittime();//开始时间+工时
		String nodelimittime = instanceMonitor.getNodelimittime();//当前时间+工时
		String waringdate = instanceMonitor.getWaringdate();//启动时间预警天数
		String flowlimitdate = instanceMonitor.getFlowlimitdate();//开始时间+流程设置工时
		String receivetime = instanceMonitor.getReceivetime();//节点接收时间
		boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime),DateUtil.getNowDate());
		boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
		boolean isFLowLimitDate = false;
		if(StringUtil.hasValue(flowlimitdate)){
			isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0 ? true :false;
		}
		boolean isWarnDate = false;
		if(StringUtil.hasValue(waringdate)){
			isWarnDate = Integer.parseInt(waringdate) > 0 ? true : false;
		}
		if(isFLowLimitDate || isFlowLimitTime){
			if(isNodelimittime){
				if(isWarnDate && (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) >= Integer.parseInt(waringdate))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Ids of every row in the extended list; the lazy Guava view is copied into a new list.
	 */
	private List<String> findExceedInstanceId(InstanceMonitor instanceMonitor){
		List<InstanceMonitor> instanceMonitors = repository.extendedFlowList(instanceMonitor);
		Collection<String> exceedInstanceIds = Collections2.transform(instanceMonitors, new Function<InstanceMonitor, String>(){
			@Override
			public String apply(InstanceMonitor instanceMonitor) {
				return instanceMonitor.getId();
			}
		});
		return Lists.newArrayList(exceedInstanceIds.iterator());
	}

	@SuppressWarnings("deprecation")
	private List<InstanceMonitor> findParam(InstanceMonitor instanceMonitor, int start, int pageSize, String orderBy) {
		StringBuilder sql = new StringBuilder("SELECT A . ID, A .TITLE, A .CREATED, B.NODENAME AS NODE_NAME, "
				+ "A .FLOWNAME AS FLOW_NAME, A .FLOWID AS FLOW_ID, "
				+ "CASE B.FLOWSTATUS "
				+ "WHEN 100 THEN 'init' "
				+ "WHEN 110 THEN 'normal' "
				+ "WHEN 120 THEN 'jointly' "
				+ "WHEN 130 THEN 'back' "
				+ "WHEN 190 THEN 'getBack' "
				+ "WHEN 160 THEN 'subFlow' "
				+ "WHEN 170 THEN 'end' "
				+ "WHEN 180 THEN 'exception' "
				+ "WHEN 140 THEN 'pause' "
				+ "WHEN 150 THEN 'revoke' "
				+ "ELSE '0' END AS STATUS, A . VERSION AS VER, A . VERSION, "
				+ "B. ID AS TRACK_ID, B.NODEID AS NODE_ID "
				+ "FROM TW_HZ_INSTANCE A, TW_HZ_TRACK B "
				+ "WHERE A . ID = B.WORKID ");
		String flowId = instanceMonitor.getFlowId();
		List<Object> list = new ArrayList<Object>();
		if(StringUtil.hasValue(flowId)) {
			sql.append("AND A.FLOWID = ?");
			list.add(flowId);
		}
		String nodeId = instanceMonitor.getNodeId();
		if(StringUtil.hasValue(nodeId)) {
			sql.append("AND B.NODEID = ?");
			list.add(nodeId);
		}
		String search = instanceMonitor.getSearch();
		if(StringUtil.hasValue(search)) {
			sql.append("AND (A.TITLE LIKE ? OR A.FLOWNAME LIKE ?)");
			list.add(search);
			list.add(search);
		}
		List<String> authIds = instanceMonitor.getListFlowId();
		sql.append("AND A.FLOWID IN ( ");
		for(String authId : authIds) {
			sql.append("?, ");
			list.add(authId);
		}
		// A non-null orderBy that fails the pattern throws before any SQL runs.
		if(orderBy != null && !ORDER_BY_PATTERN.matcher(orderBy).matches()) {
			throw new IllegalArgumentException("Invalid order by: " + orderBy);
		}
		sql.deleteCharAt(sql.lastIndexOf(",")).append(")").append("ORDER BY ").append(orderBy);
		// The page number comes from the row offset: start 20 with pageSize 10 gives page 3. A
		// pageSize of zero throws ArithmeticException.
		return Access.getPagingObject(sql.toString(), list, start/pageSize+1,
				pageSize, InstanceMonitor.class,HorizonCore.TENANT_IDENTIFIER.value());
	}

	@SuppressWarnings("unused")
	private int getRsCount(InstanceMonitor instanceMonitor) {
		// Counts log rows using the same filters as findParam. Without a node id it counts only
		// rows whose node is 'Start'.
		StringBuilder sql = new StringBuilder("SELECT COUNT(0) FROM TW_HZ_LOG WHERE 1 = 1 ");
		String flowId = instanceMonitor.getFlowId();
		List<Object> list = new ArrayList<Object>();
		if(StringUtil.hasValue(flowId)) {
			sql.append("AND FLOWID  = ?");
			list.add(flowId);
		}
		String nodeId = instanceMonitor.getNodeId();
		if(StringUtil.hasValue(nodeId)) {
			sql.append("AND NODEID = ?");
			list.add(nodeId);
		}else {
			sql.append("AND NODEID = 'Start' ");
		}
		String search = instanceMonitor.getSearch();
		if(StringUtil.hasValue(search)) {
			sql.append("AND (TITLE LIKE ? OR FLOWNAME LIKE ?)");
			list.add(search);
			list.add(search);
		}
		
		List<String> authIds = instanceMonitor.getListFlowId();
		sql.append("AND FLOWID  IN ( ");
		for(String authId : authIds) {
			sql.append("?, ");
			list.add(authId);
		}
		// Removes the comma after the last id placeholder before closing the IN list.
		sql.deleteCharAt(sql.lastIndexOf(",")).append(")");
		return Access.getRsCount(sql.toString(),list,HorizonCore.TENANT_IDENTIFIER.value());
	}
	
}
