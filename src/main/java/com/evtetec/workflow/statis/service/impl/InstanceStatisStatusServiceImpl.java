/*
 * Returns instance counts grouped by status for one filter entity: a "warn" row, an "extended"
 * row, and then the rows of the repository status query. Warn ids are computed in memory by
 * running isWarnInstance over the repository's candidates. The exceed query receives these warn
 * ids, and the status query receives both the warn ids and the exceed ids. Which status query runs
 * depends on the tenant's database type.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.statis.entity.InstanceStatis;
import com.evtetec.workflow.statis.repository.InstanceStatisRepository;
import com.evtetec.workflow.statis.service.IInstanceStatisStatusService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 按状态查询流程实例
 * <p>Title: InstanceStatisStatusServiceImpl</p>
 */
@Service
@SuppressWarnings("all")
public class InstanceStatisStatusServiceImpl
        extends CoreServiceImpl<InstanceStatisRepository, InstanceStatis>
        implements IInstanceStatisStatusService {

	/**
	 * The warn and extended rows are added only when their counts are above zero, so the result
	 * starts with zero, one or two such rows before the repository rows.
	 */
	@Override
	public List<InstanceStatis> findByStatus(InstanceStatis instance) {
		List<InstanceStatis> instanceStatis = new ArrayList<InstanceStatis>();
		//获取预警的实例
		List<String> warnInstanceIds = findWarnInstanceIds(instance);
		int warnInstanceCount = warnInstanceIds.size();
		if (warnInstanceCount > 0) {
			InstanceStatis tempIn = new InstanceStatis();
			tempIn.setInstanceCount(String.valueOf(warnInstanceCount));
			tempIn.setStatus("warn");
			instanceStatis.add(tempIn);
		}
		
		//获取超时的实例
		Date nowTime = instance.getNowTime();
		// A nowTime the caller has already set is kept; only a missing one is filled with the
		// current date.
		if(nowTime == null){
			instance.setNowTime(DateUtil.getNowDate());
		}
		List<String> exceedMonitorIds = repository.findExceedMonitorIds(warnInstanceIds, instance);
		int exceedMonitorCount = exceedMonitorIds.size();
		if (exceedMonitorCount > 0) {
			InstanceStatis tempIn = new InstanceStatis();
			tempIn.setInstanceCount(String.valueOf(exceedMonitorCount));
			tempIn.setStatus("extended");
			instanceStatis.add(tempIn);
		}
		
		// The combined list, exceeded ids followed by warn ids, is what the status query receives.
		exceedMonitorIds.addAll(warnInstanceIds);
		
		List<InstanceStatis> instanceStatisList = null;
		// GBASE8S and TIDB tenants use a separate repository query; every other database type uses
		// flowStatusMonitorPartList.
		if(isGBase8s()){
			instanceStatisList = repository.flowStatusMonitorPartListForGBase8s(exceedMonitorIds, instance);
			
		}else{
			instanceStatisList = repository.flowStatusMonitorPartList(exceedMonitorIds, instance);
		}
		instanceStatis.addAll(instanceStatisList);
		return instanceStatis;

	}
	
	/**
	 * Keeps the ids of the candidates that isWarnInstance accepts, in repository order.
	 */
	private List<String> findWarnInstanceIds(InstanceStatis instanceStatis) {
		List<WarnInstanceMonitor> warnInstanceMonitors = 
				repository.findWarnInstance(instanceStatis);
		List<String> warnInstanceIds = new ArrayList<String>();
		
		Iterator<WarnInstanceMonitor> iterator = warnInstanceMonitors.iterator();
		while (iterator.hasNext()) {
			WarnInstanceMonitor instanceMonitor = iterator.next();
			boolean warnInstance = isWarnInstance(instanceMonitor);
			if (warnInstance) {
				warnInstanceIds.add(instanceMonitor.getId());
			}
		}
		return warnInstanceIds;
	}
	
	/**
	 * Compares, ignoring case, the database type configured for the current tenant identifier.
	 */
	private boolean isGBase8s() {
		String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
		
		String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		return dbType.equalsIgnoreCase("GBASE8S") || dbType.equalsIgnoreCase("TIDB");
	}
	
	/**
	 * All four checks must pass: the flow limit (date value 0 or limit time after now), the node
	 * limit time after now, a positive waringdate, and days since receive time at least
	 * waringdate. For example, waringdate "2" with a receipt three days ago gives true.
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
		if ((!isFLowLimitDate  && !isFlowLimitTime) || !isNodelimittime || !isWarnDate) {
			return false;
		}
		if (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) < Integer.parseInt(waringdate)) {//今天-接收时间，小于预警天数时不预警
			return false;
		}
		
		return true;
	}
}
