/*
 * Archives the memory-monitor data of every tenant from the tenant info, one after another. The
 * retention value is read once and shared by all tenants. Before each archive call the active
 * tenant is switched to that tenant's code, and the tenant's dbidentifierflag is passed to the
 * repository. Any exception stops the loop, so later tenants are skipped, and the task returns
 * false.
 */
package com.evtetec.workflow.monitor.task;

import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorRepository;
import com.evtetec.workflow.monitor.repository.impl.MemoryInstanceMonitorRespositoryImpl;

import java.util.List;
import java.util.Map;

/**
 * 类 名：MemoryMonitorDataManagerTask.java</br>
 * 说 明：定时归档内存监控数据(按各租户)</br>
 * <li>配置文件中 keeptime标识数据保留时长,不配置或为0时默认为1</li></br>
 * ===========================</br>
 *
 */
public class MemoryMonitorDataManagerTask extends AbstractEntityTaskAdapter {

	@Override
	protected boolean execute() {
		try{
			String keeptime = HorizonPorps.getConfig("keeptime");
			// A missing or "0" keeptime becomes "1". Any other value, for example "7", is passed
			// on unchanged as a string.
			keeptime = StringUtil.hasValue(keeptime) && !"0".equals(keeptime) ? keeptime : "1";
			TenantInfo info = ThirdAdapterFactory.getTenantInfo();
			List<Map<String, String>> tenants = info.getTenants();
			for (Map<String, String> tenantMap : tenants) {
				// The switch must come before the repository is created and used, so that the
				// archive runs under this tenant.
				ThirdAdapterFactory.switchTenant(tenantMap.get("tenantcode"));
				IMemoryInstanceMonitorRepository monitorImpl = new MemoryInstanceMonitorRespositoryImpl();
				monitorImpl.archiveMonitorData(keeptime,tenantMap.get("dbidentifierflag"));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
