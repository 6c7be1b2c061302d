package com.evtetec.workflow.monitor.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.workflow.monitor.entity.InstanceMonitorStatis;
import com.evtetec.workflow.monitor.model.MemInstanceModel;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorPartRepository;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorRepository;
import com.evtetec.workflow.monitor.repository.impl.MemoryInstanceMonitorRespositoryImpl;
import com.evtetec.workflow.monitor.service.IMemoryInstanceMonitorService;
import com.evtetec.workflow.tenant.service.ITenantGrantService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemoryInstanceMonitorImpl implements IMemoryInstanceMonitorService {
	@Autowired
	private IMemoryInstanceMonitorPartRepository memoryInstanceMonitorPartRepository;

	/**
	 * 实例监控历史趋势图使用的数据
	 */
	@Override
	public Map<String, Object> monitorHistory(String year) {
		// A new repository object is built on every call, separate from the injected part
		// repository.
		IMemoryInstanceMonitorRepository memeoryRespository = new MemoryInstanceMonitorRespositoryImpl();
		String yearPara = year;
		// An empty or missing year is replaced by getHisYear, and whichever year is used is
		// returned under "date".
		if (!StringUtil.hasValue(year)) {
			yearPara = memeoryRespository.getHisYear();
		}

		List<List<Object>> list = memeoryRespository.monitorHistoryList(yearPara);
		Map<String, Object> map = new HashMap<String, Object>();
		// With no rows the map comes back empty, without even a "date" key.
		if ((list == null) || list.isEmpty()) {
			return map;
		}
		// The three arrays have twelve slots, one per month, and a month with no row leaves its
		// slot null.
		String[] active = new String[12];
		String[] totle = new String[12];
		String[] license = new String[12];

		for (List<Object> lst : list) {
			String date = (String) lst.get(0);
			// Characters 5 and 6 of the column 0 date are read as the month, so a yyyy-MM-...
			// value with month 04 fills index 3. A month outside 1 to 12 throws
			// ArrayIndexOutOfBoundsException.
			int i = Integer.parseInt(date.substring(5, 7));
			// Column 1 holds the license count, column 2 the active count and column 3 the total.
			// String.valueOf turns a null cell into the text "null".
			String activeCounter = String.valueOf(lst.get(2));
			String totleCounter = String.valueOf(lst.get(3));
			String licenseCounter = String.valueOf(lst.get(1));
			active[i - 1] = activeCounter;
			totle[i - 1] = totleCounter;
			license[i - 1] = licenseCounter;
		}
		map.put("date", yearPara);
		map.put("license", license);
		map.put("active", active);
		map.put("totle", totle);
		return map;
	}

	/**
	 * 实时监控数据：许可数、活动数、总量
	 */
	@Override
	public Map<String, Object> monitorRealtime() {
		String dateTime = DateUtil.getNow();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dateTime", dateTime);

		Map<String, Integer> tenant = null;
		// Tenant grants are consulted only when the isValidateOfTenant setting is exactly "true".
		if ("true".equals(HorizonPorps.getConfig("isValidateOfTenant"))) {
			ITenantGrantService tenantGrantService = (ITenantGrantService) SpringContextHolder
					.getBean(ITenantGrantService.class);
			tenant = tenantGrantService.getTenantAuthByTenantCode(HorizonCore.TENANT_CODE.value());
		}
		// With a tenant grant, active is the number of active workids, total is the size of the
		// full cached list, and license is the grant's "work" value. Otherwise all three come from
		// MemCacheUtil counters.
		if (tenant != null) {
			List<Map<String, Object>> totalInstances = MemCacheUtil.getAllInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
			map.put("active", findActiveInstanceIds().size());
			map.put("totle", totalInstances.size());
			map.put("license", tenant.get("work"));
		} else {
			int iActiveCounter = MemCacheUtil.getRunningCounter(HorizonCore.TENANT_CODE.value());
			int iTotleCounter = MemCacheUtil.getCacheCounter(HorizonCore.TENANT_CODE.value());
			int iLicenseCounter = MemCacheUtil.getMaxNum(HorizonCore.TENANT_CODE.value());
			map.put("active", iActiveCounter);
			map.put("totle", iTotleCounter);
			map.put("license", iLicenseCounter);
		}
		return map;
	}

	/**
	 * 流程状态监控数据
	 */
	@Override
	public List<Map<String, Object>> flowStatusMonitor() {
		List<Map<String, Object>> lstCommmonData = new ArrayList<Map<String, Object>>();
		// 查询警示
		List<String> warnInstanceIds = findWarnInstanceIds();
		// A status with a zero count gets no entry, so the result can lack the warning or overdue
		// item entirely.
		int iWarnsCount = warnInstanceIds.size();
		if (iWarnsCount > 0) {
			Map<String, Object> mapWarns = new HashMap<String, Object>();
			mapWarns.put("name", Hi18n.getVal("flowstatus", "warn"));
			mapWarns.put("value", iWarnsCount);
			lstCommmonData.add(mapWarns);
		}
		// 查询拖延
		List<String> exceedMonitorIds = memoryInstanceMonitorPartRepository
				.findExceedMonitorIds(DateUtil.getNowDate(), warnInstanceIds);
		int exceedCount = exceedMonitorIds.size();
		if (exceedCount > 0) {
			Map<String, Object> mapWarns = new HashMap<String, Object>();
			mapWarns.put("name", Hi18n.getVal("flowstatus", "extended"));
			mapWarns.put("value", exceedCount);
			lstCommmonData.add(mapWarns);
		}

		// The list now holds both warning and overdue ids, and this merged list goes to the status
		// query.
		warnInstanceIds.addAll(exceedMonitorIds);

		// 查询正常，进行中，挂起等流程实例
		List<InstanceMonitorStatis> instanceMonitorStatis = null;
		// GBase8s and TiDB databases use their own status query; every other database uses the
		// default one.
		if (isGBase8s()) {
			instanceMonitorStatis = memoryInstanceMonitorPartRepository
					.flowStatusMonitorPartListForGBase8s(warnInstanceIds);
		} else {
			instanceMonitorStatis = memoryInstanceMonitorPartRepository.flowStatusMonitorPartList(warnInstanceIds);
		}
		for (InstanceMonitorStatis instance : instanceMonitorStatis) {
			Map<String, Object> map = new HashMap<String, Object>();
			String str = instance.getStatus();
			// The status name is trimmed before being used as the entry name.
			map.put("name", str.trim());
			map.put("value", instance.getInstanceCount());
			lstCommmonData.add(map);
		}
		return lstCommmonData;
	}

	/**
	 * 待办量/阅办量
	 */
	@Override
	public Map<String, Object> todoreadMonitor() {
		IMemoryInstanceMonitorRepository memeoryRespository = new MemoryInstanceMonitorRespositoryImpl();
		List<List<Object>> list = memeoryRespository.todoreadMonitor();
		// When there are no rows this returns null, not an empty map.
		Map<String, Object> map = null;
		if (list != null && !list.isEmpty()) {
			map = new HashMap<String, Object>();
			String[] sendDay = new String[list.size()];
			String[] todoNum = new String[list.size()];
			String[] readNum = new String[list.size()];
			int len = list.size();
			for (int i = 0; i < len; i++) {
				sendDay[i] = String.valueOf(list.get(i).get(0));
				todoNum[i] = String.valueOf(list.get(i).get(1));
				readNum[i] = String.valueOf(list.get(i).get(2));
			}
			map.put("sendDay", sendDay);
			map.put("todoNum", todoNum);
			map.put("readNum", readNum);
		}
		return map;
	}

	/**
	 * 统计超时 / 要接近超时的流程， 包括流程超时、节点超时两种
	 */
	@Override
	public int countWarnInstance() {
		// Uses the same rows and test as findWarnInstanceIds, but returns only how many pass.
		List<WarnInstanceMonitor> warnInstanceMonitors = memoryInstanceMonitorPartRepository.WarnMonitorPartList();
		int warnsCount = 0;
		for (WarnInstanceMonitor instanceMonitor : warnInstanceMonitors) {
			boolean warnInstance = isWarnInstance(instanceMonitor);
			if (warnInstance) {
				warnsCount++;
			}
		}
		return warnsCount;
	}

	/**
	 * 查询超时/要接近超时的流程实例, 包括流程超时、节点超时两种
	 */
	private List<String> findWarnInstanceIds() {
		List<WarnInstanceMonitor> warnInstanceMonitors = memoryInstanceMonitorPartRepository.WarnMonitorPartList();

		List<String> warnInstanceIds = new ArrayList<String>();
		for (WarnInstanceMonitor instanceMonitor : warnInstanceMonitors) {
			boolean warnInstance = isWarnInstance(instanceMonitor);
			if (warnInstance) {
				warnInstanceIds.add(instanceMonitor.getId());
			}
		}
		return warnInstanceIds;
	}

	/**
	 * 判断管制的流程 是否要报警
	 */
	private boolean isWarnInstance(WarnInstanceMonitor instanceMonitor) {
		String flowlimittime = instanceMonitor.getFlowlimittime();
		String nodelimittime = instanceMonitor.getNodelimittime();
		String waringdate = instanceMonitor.getWaringdate();
		String flowlimitdate = instanceMonitor.getFlowlimitdate();
		String receivetime = instanceMonitor.getReceivetime();

		// Both limit times are parsed and compared with the current moment through
		// DateUtil.isAfter.
		boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
		boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
		boolean isWarnDate = false;
		boolean isFLowLimitDate = false;
		// An empty flowlimitdate leaves the flag false, so the flow time check alone decides that
		// part.
		if (StringUtil.hasValue(flowlimitdate)) {
			isFLowLimitDate = (Integer.parseInt(flowlimitdate) == 0);
		}
		// An empty or non-positive waringdate means the instance never warns.
		if (StringUtil.hasValue(waringdate)) {
			isWarnDate = Integer.parseInt(waringdate) > 0;
		}
		// 限定天数为0表示使用流程限定时间，大于0表示采用限定天数
		if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate
				&& DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) >= Integer.parseInt(waringdate)) {
			return true;
		}
		return false;
	}

	/**
	 * 查询内存中的实例，有查询条件时按最后处理人或标题过滤
	 */
	@Override
	public List<MemInstanceModel> findMemoryInstance(MemInstanceModel memInstanceModel) {
		String search = memInstanceModel.getSearch();
		boolean haveValue = StringUtil.hasValue(search);
		List<MemInstanceModel> memInstanceList = Lists.newArrayList();
		// Active ids are fetched once per call. List.contains then scans that list once for each
		// cached instance.
		List<String> activeInstanceIds = findActiveInstanceIds();
		List<Map<String, Object>> allInstances = MemCacheUtil.getAllInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
		if ((allInstances == null) || allInstances.isEmpty()) {
			return memInstanceList;
		}
		String active = Hi18n.getVal("homepage", "active");
		String idle = Hi18n.getVal("homepage", "idle");
		for (Map<String, Object> dataMap : allInstances) {
			String workId = (String) dataMap.get("workid");
			String actionTime = (String) dataMap.get("lastActionTime");
			String actionUser = (String) dataMap.get("lastActionUser");
			String title = (String) dataMap.get("title");
			String status = activeInstanceIds.contains(workId) ? active : idle;
			MemInstanceModel model = new MemInstanceModel();
			model.setId(workId);
			model.setTitle(title);
			model.setStatus(status);
			model.setDate(actionTime);
			model.setActionUser(actionUser);
			// 过滤查询
			if (haveValue) {
				if (actionUser.contains(search) || title.contains(search)) {
					memInstanceList.add(model);
				}
			} else {
				memInstanceList.add(model);
			}
		}
		return memInstanceList;
	}

	@Override
	public void removeMemInstance(List<String> workIds) {
		// The ids are copied into an array and removed from the cache under the current tenant
		// code.
		String[] worIdArr = workIds.toArray(new String[workIds.size()]);
		MemCacheUtil.removeByWorkid(worIdArr, HorizonCore.TENANT_CODE.value());
	}

	// 找到所有处于活动状态的实例
	private List<String> findActiveInstanceIds() {

		// Only instances in this list count as active, which is narrower than the full cached list
		// used elsewhere.
		List<Map<String, Object>> instanceLst = MemCacheUtil.getInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
		if ((instanceLst != null) && !instanceLst.isEmpty()) {
			// Collections2.transform gives a lazy view that maps each instance to its workid.
			// Lists.newArrayList copies that view into a new modifiable list.
			Collection<String> instanceIds = Collections2.transform(instanceLst,
					new Function<Map<String, Object>, String>() {
						@Override
						public String apply(Map<String, Object> instance) {
							return (String) instance.get("workid");
						}
					});
			return Lists.newArrayList(instanceIds.iterator());
		} else {
			// An empty but modifiable list is returned when nothing is active.
			return Lists.newArrayList();
		}
	}

	/**
	 * 找到所有缓存中未激活的实例
	 */
	@Override
	public List<String> findIdleMemInstanceIds() {
		List<Map<String, Object>> instanceLst = MemCacheUtil
				.getAllInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
		if ((instanceLst == null) || instanceLst.isEmpty()) {
			// The empty result here is the immutable Collections.emptyList.
			return Collections.emptyList();
		}

		List<String> instanceIds = new ArrayList<String>();

		List<String> activeInstanceIds = findActiveInstanceIds();
		for (Map<String, Object> dataMap : instanceLst) {
			String workId = (String) dataMap.get("workid");
			// Any cached workid that is not in the active list is reported as idle.
			if (!activeInstanceIds.contains(workId)) {
				instanceIds.add(workId);
			}
		}

		return instanceIds;
	}

	private boolean isGBase8s() {
		String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
		String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		// The database type is looked up from the tenant identifier and matched against GBASE8S or
		// TIDB, ignoring case.
		return dbType.equalsIgnoreCase("GBASE8S") || dbType.equalsIgnoreCase("TIDB");
	}
}
