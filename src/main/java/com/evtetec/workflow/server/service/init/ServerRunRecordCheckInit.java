/*
 * At startup, when a default database identifier is configured, this creates or refreshes the
 * local host's run record. If getLocalRunRecord returns null, it inserts a new record with host
 * name and IP, a new id and times taken from the record's own last start time, with zero stop
 * time. If a record exists, it recomputes the stop and run totals in whole minutes from the stored
 * times and the current time, then saves them with updateRunRecord.
 */
package com.evtetec.workflow.server.service.init;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.RunRecord;
import com.evtetec.workflow.server.service.IRunRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;

@HInit
public class ServerRunRecordCheckInit implements HorizonInitAble{

	@Override
	public void start() {
		String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        if(StringUtil.hasValue(identifier)){
        	// Set before the service is used, so the lookup, insert and update run with this
        	// identifier as the data source type.
        	DataSourceContextHolder.setDataSourceType(identifier);
        	
        	IRunRecordService runRecordService = SpringContextHolder.getBean(IRunRecordService.class);
        	RunRecord runRecord = runRecordService.getLocalRunRecord();
        	if(runRecord == null){
        		RunRecord record = new RunRecord();
        		String hostName = NetWorkUtils.getHostName();
        		String hostIp = NetWorkUtils.getHostIp();
        		record.setHostName(hostName);
        		record.setHostIp(hostIp);
        		record.setId(Access.getUUID());
        		// The value is read from the freshly built record, whatever RunRecord itself sets.
        		// It is then copied into both first start and last stop.
        		String lastStartTime = record.getLastStartTime();
        		record.setFirstStartTime(lastStartTime);
        		record.setLastStopTime(lastStartTime);
        		// betweenSecond gives a signed seconds difference; abs drops the sign and integer
        		// division by 60 truncates. For example, 150 seconds gives 2 minutes.
        		long totalTime = Math.abs(DateUtil.betweenSecond(DateUtil.getNow(), lastStartTime)) / 60;
        		record.setRunTotalTime(totalTime);
        		record.setStopTotalTime(0l);
        		runRecordService.insert(record);
        	}else{
        		String lastStartTime = runRecord.getLastStartTime();
        		String lastStopTime = runRecord.getLastStopTime();
        		
        		// Minutes between the stored last start and last stop. ServerRunRecordTask writes
        		// the current time as last stop on every period.
        		long stopTotalTime = Math.abs(DateUtil.betweenSecond(lastStartTime, lastStopTime)) / 60;
        		runRecord.setStopTotalTime(stopTotalTime);
        		long runTotalTime = Math.abs(DateUtil.betweenSecond(DateUtil.getNow(), lastStartTime)) / 60;
        		runRecord.setRunTotalTime(runTotalTime);
        		// The stored last start value is written into last stop before the update.
        		runRecord.setLastStopTime(lastStartTime);
        		runRecordService.updateRunRecord(runRecord);
        	}
        }
	}

	@Override
	public void destory() {
		
	}

	@Override
	public int getSort() {
		return 15;
	}

}
