/*
 * Each run drains the request timings cached for this server and stores them as one RequestRecord.
 * The timings are kept in the tenant cache under the server.name config value and the key
 * "REQUEST_RECORD". The list is summed, its count and total time are inserted, and the cache for
 * that name is cleared. Rows are then deleted against a cutoff seven days before now. Nothing is
 * written when the key does not exist.
 */
package com.evtetec.workflow.server.task;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.RequestRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;
import com.evtetec.workflow.server.service.api.RequestRecordInterceptor;
import com.evtetec.workflow.server.utils.Arith;

import java.util.Date;
import java.util.List;

public class ServerRequestRecordTask implements Runnable{

	private String taskName;
	
	public ServerRequestRecordTask(){}
	
	public ServerRequestRecordTask(String taskName){
		this.taskName = taskName;
	}
	
	@Override
	public void run() {
		try {
			String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			if(StringUtil.hasValue(identifier)){
				IServerMonitorRepository serverMonitorRepository = new ServerMonitorRepositoryImpl();
				String name = HorizonPorps.getConfig("server.name");
				// The lock on RequestRecordInterceptor.class is held from the existence check
				// through the clear. Any code that locks the same class therefore cannot add
				// timings between the read and the clear, so none are lost.
				synchronized (RequestRecordInterceptor.class) {
					if(HTenantCacheClient.keyExists(identifier, name, "REQUEST_RECORD")){
						List<Long> recordList = (List<Long>) HTenantCacheClient.get(identifier, name, "REQUEST_RECORD");
						long totalTime = 0;
						// An empty list still produces a row, with count 0 and total 0. For [120,
						// 80, 300], the row has count 3 and total 500.
						if(!recordList.isEmpty()){
							Long[] records = recordList.toArray(new Long[recordList.size()]);
							totalTime = Arith.add(records).longValue();
						}
						RequestRecord requestRecord  = new RequestRecord();
						requestRecord.setTotalCount(recordList.size());
						requestRecord.setTotalTime(totalTime);
						requestRecord.setRecordTime(DateUtil.getNow());
						serverMonitorRepository.insertRequestRecord(identifier, requestRecord);
						// The clear runs only after the insert returns. If the insert throws,
						// control jumps to the catch and the cached timings stay for the next run.
						HTenantCacheClient.clear(identifier, name);
						//保存7天
						Date date = DateUtil.addDateDay(DateUtil.getNowDate(), -7);
						String deleteDate = DateUtil.formatDateTime(date);
						serverMonitorRepository.deleteRequestRecord(identifier, deleteDate, requestRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
