/*
 * Returns one page of a department's instances. It first turns the department into the ids of
 * users whose first department it is, then picks a repository query from the status value. Overdue
 * and warning sets used for exclusion are fetched for all users without search. Each branch calls
 * PageHelper.offsetPage only right before its final, filtered query.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.third.entity.User;
import com.evtetec.third.service.api.OrgDataQueryApi;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.constant.StatusEnum;
import com.evtetec.workflow.monitor.model.FlowAreaInstance;
import com.evtetec.workflow.monitor.repository.FlowAreaInstanceRepository;
import com.evtetec.workflow.monitor.service.IFlowAreaInstanceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流程域的实例列表。部门的用户是第一部门为该部门的用户（与 FlowAreaServiceImpl 的计数相同），
 * 状态的划分也与计数相同：严重超期（超期超过 monitor.overexceed.day 天，默认2天）、超期（不含严重超期）、
 * 预警（不含超期）、正常（不含预警与超期）；排除的流程实例按所有用户的待办判断。
 */
@Service
public class FlowAreaInstanceServiceImpl implements IFlowAreaInstanceService {

	@Autowired
	private OrgDataQueryApi orgDataQueryApi;

	@Autowired
	private FlowAreaInstanceRepository repository;

	@Override
	public List<FlowAreaInstance> findFlowAreaInstanceList(FlowAreaInstance flowAreaInstance, int start, int pageSize, String orderBy) {
		// A missing deptId, or a department with no matching users, returns an empty list before
		// any query runs.
		List<String> authIds = findDeptUserIds(flowAreaInstance.getDeptId());
		if (authIds.isEmpty()) {
			return new ArrayList<FlowAreaInstance>();
		}
		String search = flowAreaInstance.getSearch();
		String status = flowAreaInstance.getStatus();
		Date nowDate = DateUtil.getNowDate();
		if (StatusEnum.OVEREXCEED.getStatus().equals(status)) {
			PageHelper.offsetPage(start, pageSize, orderBy);
			return repository.findExceedList(search, getOverExceedDate(nowDate), authIds, null);
		}
		if (StatusEnum.EXCEED.getStatus().equals(status)) {
			// Severe-overdue ids are gathered across all users, so they are excluded from this
			// list whoever holds them.
			List<String> overExceedIds = findInstanceIds(repository.findExceedList(null, getOverExceedDate(nowDate), null, null));
			PageHelper.offsetPage(start, pageSize, orderBy);
			return repository.findExceedList(search, nowDate, authIds, overExceedIds);
		}
		// 超期的流程实例（含严重超期）
		List<String> exceedIds = findInstanceIds(repository.findExceedList(null, nowDate, null, null));
		if (StatusEnum.WARN.getStatus().equals(status)) {
			PageHelper.offsetPage(start, pageSize, orderBy);
			return findWarnInstance(repository.findWarnList(search, authIds), exceedIds);
		}
		if (StatusEnum.APPROVE.getStatus().equals(status)) {
			// Overdue ids are appended after the warning ids; the two parts do not overlap because
			// findWarnInstance already dropped overdue rows.
			List<String> notQueryIds = findInstanceIds(findWarnInstance(repository.findWarnList(null, null), exceedIds));
			notQueryIds.addAll(exceedIds);
			PageHelper.offsetPage(start, pageSize, orderBy);
			return repository.findApproveList(search, authIds, notQueryIds);
		}
		// Any other status, including null or empty, lists all the department's instances with no
		// status filter.
		PageHelper.offsetPage(start, pageSize, orderBy);
		return repository.findListIds(search, authIds);
	}

	/**
	 * 第一部门为该部门的用户
	 */
	private List<String> findDeptUserIds(String deptId) {
		List<String> userIds = new ArrayList<String>();
		if (!StringUtil.hasValue(deptId)) {
			return userIds;
		}
		// Scans every user in memory and keeps those whose first department equals deptId.
		for (User user : orgDataQueryApi.findAllUser()) {
			if (deptId.equals(user.getFirstDept())) {
				userIds.add(user.getId());
			}
		}
		return userIds;
	}

	/**
	 * 严重超期的时限：当前时间减 monitor.overexceed.day 天（默认2天）
	 */
	private Date getOverExceedDate(Date nowDate) {
		String exceedDay = HorizonPorps.getConfig("monitor.overexceed.day");
		// An unset value falls back to 2 days; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int diff = StringUtil.hasValue(exceedDay) ? Integer.parseInt(exceedDay) : 2;
		// Example: now at noon on the 10th with the default of 2 gives noon on the 8th as the
		// cutoff.
		return DateUtil.addDateDay(nowDate, -diff);
	}

	/**
	 * 预警的流程跟踪，不含超期的流程实例。保留列表本身（分页查询的结果），只移去不预警的行。
	 */
	private List<FlowAreaInstance> findWarnInstance(List<FlowAreaInstance> warnList, List<String> exceedIds) {
		// Walking from the end keeps remove(i) from shifting unchecked rows, so no row is skipped.
		for (int i = warnList.size() - 1; i >= 0; i--) {
			FlowAreaInstance instance = warnList.get(i);
			if (exceedIds.contains(instance.getId()) || !isWarnInstance(instance)) {
				warnList.remove(i);
			}
		}
		return warnList;
	}

	/**
	 * 预警：流程时限未到（或流程不限时），节点时限未到，预警天数大于0，且接收后已过预警天数
	 */
	private boolean isWarnInstance(FlowAreaInstance instance) {
		String waringdate = instance.getWaringdate();
		String flowlimitdate = instance.getFlowlimitdate();
		boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(instance.getFlowlimittime()), DateUtil.getNowDate());
		boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(instance.getNodelimittime()), DateUtil.getNowDate());
		// A flowlimitdate of 0 marks a flow without a limit, so the warning can hold even when the
		// flow deadline is not ahead.
		boolean isFlowLimitDate = StringUtil.hasValue(flowlimitdate) && Integer.parseInt(flowlimitdate) == 0;
		boolean isWarnDate = StringUtil.hasValue(waringdate) && Integer.parseInt(waringdate) > 0;
		// Example: waringdate 3 and an elapsed value of 4 since receivetime, with both deadlines
		// ahead, gives true; an elapsed value of 2 gives false.
		return (isFlowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate
				&& DateUtil.getSubtractDate(DateUtil.getNow(), instance.getReceivetime()) >= Integer.parseInt(waringdate);
	}

	private List<String> findInstanceIds(List<FlowAreaInstance> instances) {
		List<String> ids = new ArrayList<String>();
		for (FlowAreaInstance instance : instances) {
			// Several tracks of one instance share the id, so repeats are dropped while first-seen
			// order is kept.
			if (!ids.contains(instance.getId())) {
				ids.add(instance.getId());
			}
		}
		return ids;
	}
}
