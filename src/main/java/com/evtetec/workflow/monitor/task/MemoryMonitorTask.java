/*
 * When the realtimeflag setting is on, records a snapshot of the in-memory instance counters for
 * each tenant. One timestamp is taken before the loop, so every tenant's row from one run shares
 * the same datetime. For each tenant the task switches tenant and routes the data source by
 * dbidentifierflag. It then reads the maximum, running and cached counts from the memory cache and
 * stores them as a record of type "rt". Any exception ends the run and returns false.
 */
package com.evtetec.workflow.monitor.task;

import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.workflow.monitor.entity.MemoryInstanceMonitor;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorRepository;
import com.evtetec.workflow.monitor.repository.impl.MemoryInstanceMonitorRespositoryImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类 名：MemoryMonitorTask.java</br>
 * 说 明：定时监控内存数据(配置文件 realtimeflag 未配置或为0的时候，不定时监控内存数据)	</br>
 * ===========================</br>
 *
 */
public class MemoryMonitorTask extends AbstractEntityTaskAdapter {

	@Override
	protected boolean execute() {
		try{
			String realtimeFlag = HorizonPorps.getConfig("realtimeflag");
			// A disabled flag counts as success, not failure, so with the flag unset or "0" every
			// run does nothing.
			if(!StringUtil.hasValue(realtimeFlag) || "0".equals(realtimeFlag)){
				return true;
			}
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateTime = dateFormat.format(new Date());
			TenantInfo info = ThirdAdapterFactory.getTenantInfo();
			List<Map<String, String>> tenants = info.getTenants();
			for (Map<String, String> tenantMap : tenants) {
				ThirdAdapterFactory.switchTenant(tenantMap.get("tenantcode"));
				String dbidentify = tenantMap.get("dbidentifierflag");
				DataSourceContextHolder.setDataSourceType(dbidentify);
				try {
				
					// All three counters are read for the same identifier that the data source was
					// just routed to.
					int licenseCounter = MemCacheUtil.getMaxNum(dbidentify);
					int activeCounter = MemCacheUtil.getRunningCounter(dbidentify);
					int totleCounter = MemCacheUtil.getCacheCounter(dbidentify);
				
					IMemoryInstanceMonitorRepository monitorImpl = new MemoryInstanceMonitorRespositoryImpl();
					MemoryInstanceMonitor monitor = new MemoryInstanceMonitor();
					monitor.setLicensecounter(licenseCounter);
					monitor.setActivecounter(activeCounter);
					monitor.setTotlecounter(totleCounter);
					monitor.setDatetime(dateTime);
					monitor.setDatatype("rt");
					monitorImpl.addMonitorData(monitor,dbidentify);
				
				} finally {
					// Clearing in finally means a data source choice never carries past this
					// tenant, even when reading or saving throws. The exception still reaches the
					// outer catch and ends the loop.
					DataSourceContextHolder.clearDataSourceType();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
