/*
 * Produces one statistics row per workflow with instance counts by status, plus warn and extended
 * counts worked out in memory. findStatusFlowsWithOutTotal first loads candidate warn monitors
 * through findWarnInstances, which keeps only those isWarnInstance accepts. It then sets the
 * current time on the filter entity before the repository's exceed query, so that query sees a
 * fresh nowTime. Status rows come from the repository. Warn and extended counts per flow come from
 * matching flowId against the two monitor lists, and flows missing from the status rows are
 * appended with zero status counts. findStatusFlowsWithTotal reuses that list and appends a summed
 * total row.
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;
import com.evtetec.workflow.statis.repository.InstanceStatisFlowsRepository;
import com.evtetec.workflow.statis.service.IInstanceStatisFlowsService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 各流程实例个数统计
 * <p>Title: InstanceStatisFlowsServiceImpl</p>
 */
@Service
public class InstanceStatisFlowsServiceImpl
        extends CoreServiceImpl<InstanceStatisFlowsRepository, InstanceStatisFlows>
        implements IInstanceStatisFlowsService {

	@Override
	public List<InstanceStatisFlows> findStatusFlowsWithTotal(InstanceStatisFlows byFlowsEntity) {
		// Each row's counts are strings, and this method parses them with Integer.parseInt and
		// sums them column by column; for example, rows with normal counts "2" and "5" give the
		// total row a normal count of "7".
		List<InstanceStatisFlows> result = this.findStatusFlowsWithOutTotal(byFlowsEntity);
		int normalCount = 0;
		int warnCount = 0;
		int extendedCount = 0;
		int pauseCount = 0;
		int revokesCount = 0;
		int exceptionCount = 0;
		int backCount = 0;
		int getBackCount = 0;
		int endCount = 0;
		if (result != null) {
			for (InstanceStatisFlows statusFlowsEntity: result) {
				normalCount += Integer.parseInt(statusFlowsEntity.getNormalCount());
				warnCount += Integer.parseInt(statusFlowsEntity.getWarnCount());
				extendedCount += Integer.parseInt(statusFlowsEntity.getExtendedCount());
				pauseCount += Integer.parseInt(statusFlowsEntity.getPauseCount());
				revokesCount += Integer.parseInt(statusFlowsEntity.getRevokesCount());
				exceptionCount += Integer.parseInt(statusFlowsEntity.getExceptionCount());
				endCount += Integer.parseInt(statusFlowsEntity.getEndCount());
				backCount += Integer.parseInt(statusFlowsEntity.getBackCount());
				getBackCount += Integer.parseInt(statusFlowsEntity.getGetBackCount());
			}
		}
		// The total row takes its name from what Hi18n returns for instance-status/columnsCount
		// and gets recycle "0". Its rowId is the row count before it is added, which equals its
		// own zero-based index: with three flow rows, rowId is "3".
		InstanceStatisFlows totalEntity = new InstanceStatisFlows();
		totalEntity.setExceptionCount(Integer.toString(exceptionCount));
		totalEntity.setExtendedCount(Integer.toString(extendedCount));
		totalEntity.setBackCount(Integer.toString(backCount));
		totalEntity.setGetBackCount(Integer.toString(getBackCount));
		totalEntity.setFlowName(Hi18n.getVal("instance-status", "columnsCount"));
		totalEntity.setNormalCount(Integer.toString(normalCount));
		totalEntity.setPauseCount(Integer.toString(pauseCount));
		totalEntity.setRecycle("0");
		totalEntity.setRevokesCount(Integer.toString(revokesCount));
		totalEntity.setRowId(Integer.toString(result.size()));
		totalEntity.setWarnCount(Integer.toString(warnCount));
		totalEntity.setEndCount(Integer.toString(endCount));
		result.add(totalEntity);
		return result;
	}
	
	@Override
	public List<InstanceStatisFlows> findStatusFlowsWithOutTotal(
			InstanceStatisFlows instanceStatis) {
		//获取预警实例
		List<WarnInstanceMonitor> warnInstances = this.findWarnInstances(instanceStatis);
		List<String> warnInstanceIds = this.findWarnInstanceIds(warnInstances);
		//获取超期实例
		instanceStatis.setNowTime(DateUtil.getNowDate());
		// The exceed query receives the warn ids as well as the filter entity, whose nowTime was
		// just set above.
		List<InstanceMonitor> exceedMonitors = repository.findExceedMonitor(warnInstanceIds, instanceStatis);
		List<String> exceedMonitorIds = this.findExceedInstanceIds(exceedMonitors);
		// After this addAll the list holds the exceeded ids followed by the warn ids. It is the
		// list passed to the status query, and its emptiness at the check below reflects both
		// kinds.
		exceedMonitorIds.addAll(warnInstanceIds);
		List<InstanceStatisFlows> instanceStatisFlows = repository.flowStatusMonitorPartList(exceedMonitorIds, instanceStatis);
		// Warn and extended counts are set for each status row from the in-memory monitor lists,
		// so any value the status query put in those two columns is replaced.
		for (InstanceStatisFlows instanceItem : instanceStatisFlows) {
			List<String> warnInstanceCount = this.findWarnInstanceIds(instanceItem.getFlowId(), warnInstances);
			instanceItem.setWarnCount(warnInstanceCount.size() + "");
			List<String> exceedInstanceCount = this.findExceedInstanceIds(instanceItem.getFlowId(), exceedMonitors);
			instanceItem.setExtendedCount(exceedInstanceCount.size() + "");
		}
		List<InstanceStatisFlows> flows = repository.findFlows(instanceStatis);
		// When the status query returns no rows but some warn or extended ids exist, every flow
		// from findFlows is returned with zeroed status counts and its own warn and extended
		// counts.
		if (instanceStatisFlows.isEmpty() && (!warnInstanceIds.isEmpty() || !exceedMonitorIds.isEmpty())) {
			for (InstanceStatisFlows instanceItem : flows) {
				instanceItem.setExceptionCount("0");
				instanceItem.setNormalCount("0");
				instanceItem.setPauseCount("0");
				instanceItem.setGetBackCount("0");
				instanceItem.setBackCount("0");
				instanceItem.setRevokesCount("0");
				instanceItem.setEndCount("0");
				List<String> warnInstanceCount = this.findWarnInstanceIds(instanceItem.getFlowId(), warnInstances);
				instanceItem.setWarnCount(warnInstanceCount.size() + "");
				List<String> exceedInstanceCount = this.findExceedInstanceIds(instanceItem.getFlowId(), exceedMonitors);
				instanceItem.setExtendedCount(exceedInstanceCount.size() + "");
			}
			return flows;
		}
		// Removes from flows each flow already present in the status rows, taking only the first
		// match by flowId. The break right after remove(i) stops the scan before the shifted
		// indices are used. Example: flows A, B, C with a status row for B leave A and C.
		for (InstanceStatisFlows instanceItem : instanceStatisFlows) {
			for (int i = 0; i < flows.size(); i++) {
				InstanceStatisFlows statisFlows = flows.get(i);
				if (Objects.equal(instanceItem.getFlowId(), statisFlows.getFlowId())) {
					flows.remove(i);
					break;
				}
			}
		}
		// Flows left here have no row in the status result. They are appended with every status
		// count "0" and the warn and extended counts of their instances.
		for (InstanceStatisFlows instanceItem : flows) {
			instanceItem.setExceptionCount("0");
			instanceItem.setExtendedCount(this.findExceedInstanceIds(instanceItem.getFlowId(), exceedMonitors).size() + "");
			instanceItem.setNormalCount("0");
			instanceItem.setPauseCount("0");
			instanceItem.setBackCount("0");
			instanceItem.setGetBackCount("0");
			instanceItem.setWarnCount(this.findWarnInstanceIds(instanceItem.getFlowId(), warnInstances).size() + "");
			instanceItem.setRevokesCount("0");
			instanceItem.setEndCount("0");
			instanceStatisFlows.add(instanceItem);
		}
		return instanceStatisFlows;
	}
	
	/**
	 * Passing a null flowId makes the two-argument form collect every id.
	 */
	private List<String> findWarnInstanceIds(List<WarnInstanceMonitor> warnInstanceMonitors) {
		return this.findWarnInstanceIds(null, warnInstanceMonitors);
	}
	
	/**
	 * With a null or blank flowId, every monitor id is collected; otherwise only ids whose flowId
	 * equals it are kept. A null or empty input yields a new empty list, so callers can safely add
	 * to the result.
	 */
	private List<String> findWarnInstanceIds(String flowId, List<WarnInstanceMonitor> warnInstanceMonitors) {
		List<String> warnInstanceIds = new ArrayList<String>();
		if (warnInstanceMonitors == null || warnInstanceMonitors.isEmpty()) {
			return warnInstanceIds;
		}
		Iterator<WarnInstanceMonitor> iterator = warnInstanceMonitors.iterator();
		while (iterator.hasNext()) {
			WarnInstanceMonitor instanceMonitor = iterator.next();
			if (StringUtil.hasValue(flowId)) {
				if (Objects.equal(instanceMonitor.getFlowId(), flowId)) {
					warnInstanceIds.add(instanceMonitor.getId());
				}
			} else {
				warnInstanceIds.add(instanceMonitor.getId());
			}
		}
		return warnInstanceIds;
	}
	
	/**
	 * A null flowId collects every exceeded monitor id.
	 */
	private List<String> findExceedInstanceIds(List<InstanceMonitor> warnInstanceMonitors) {
		return this.findExceedInstanceIds(null, warnInstanceMonitors);
	}
	
	/**
	 * Uses the same matching rule as findWarnInstanceIds, applied to the exceeded monitors of a
	 * flow.
	 */
	private List<String> findExceedInstanceIds(String flowId, List<InstanceMonitor> exceedInstanceMonitors) {
		List<String> exceedInstanceIds = new ArrayList<String>();
		if (exceedInstanceMonitors == null || exceedInstanceMonitors.isEmpty()) {
			return exceedInstanceIds;
		}
		Iterator<InstanceMonitor> iterator = exceedInstanceMonitors.iterator();
		while (iterator.hasNext()) {
			InstanceMonitor instanceMonitor = iterator.next();
			if (StringUtil.hasValue(flowId)) {
				if (Objects.equal(instanceMonitor.getFlowId(), flowId)) {
					exceedInstanceIds.add(instanceMonitor.getId());
				}
			} else {
				exceedInstanceIds.add(instanceMonitor.getId());
			}
		}
		return exceedInstanceIds;
	}
	
	/**
	 * 查找预警实例
	 * @param instanceStatisFlows 参数实体
	 * @return 预警实例
	 */
	public List<WarnInstanceMonitor> findWarnInstances(
			InstanceStatisFlows instanceStatisFlows) {
		// A null or empty repository result is returned as is; the id helpers treat null as an
		// empty list.
		List<WarnInstanceMonitor> warnInstanceMonitors = 
				this.repository.findWarnInstance(instanceStatisFlows);
		if (warnInstanceMonitors == null || warnInstanceMonitors.isEmpty()) {
			return warnInstanceMonitors;
		}
		// 只保留满足预警条件的实例
		Collection<WarnInstanceMonitor> filter = Collections2.filter(warnInstanceMonitors, new Predicate<WarnInstanceMonitor>() {
			@Override
			public boolean apply(WarnInstanceMonitor warnInstanceMonitor) {
				return isWarnInstance(warnInstanceMonitor);
			}});
		// Collections2.filter returns a live view that would re-run the predicate, and so re-read
		// the clock, on each traversal. Copying into an ArrayList fixes the filtered set once.
		return Lists.newArrayList(filter.iterator());
	}
	
	/**
	 * An instance warns only when all of these hold: flowlimitdate parses to 0, or isAfter(flow
	 * limit time, now) is true; isAfter(node limit time, now) is true; waringdate is a positive
	 * integer; and the days from receive time to now are at least waringdate. Example: waringdate
	 * "3" with a receipt five days ago warns, while a receipt two days ago does not.
	 */
	private boolean isWarnInstance(WarnInstanceMonitor instanceMonitor) {
		String flowlimittime = instanceMonitor.getFlowlimittime();
		String nodelimittime = instanceMonitor.getNodelimittime();
		String waringdate = instanceMonitor.getWaringdate();
		String flowlimitdate = instanceMonitor.getFlowlimitdate();
		String receivetime = instanceMonitor.getReceivetime();
		
		boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
		boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
		boolean isFLowLimitDate = false;
		if (StringUtil.hasValue(flowlimitdate)) {
			isFLowLimitDate = (Integer.parseInt(flowlimitdate) == 0);
		}
		boolean isWarnDate = false;
		if (StringUtil.hasValue(waringdate)) {
			isWarnDate = (Integer.parseInt(waringdate) > 0);
		}
		// A blank waringdate leaves isWarnDate false, so the parse in the next check runs only
		// when a value is present.
		if ((!isFLowLimitDate  && !isFlowLimitTime) || !isNodelimittime || !isWarnDate) {
			return false;
		}
		if (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) < Integer.parseInt(waringdate)) {//今天-接收时间，小于预警天数时不预警
			return false;
		}
		
		return true;
	}
}
