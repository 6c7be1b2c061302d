/*
 * Each run, when a default database identifier exists, sends a RunRecord to updateRunRecord. The
 * record carries the current time as last stop time and the configured step as run total time. The
 * record has no id or host fields set here. A new repository is created on every run.
 */
package com.evtetec.workflow.server.task;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.RunRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;
import com.evtetec.workflow.server.utils.Arith;

public class ServerRunRecordTask implements Runnable{

	private String taskName;
	
	public ServerRunRecordTask(){}
	public ServerRunRecordTask(String taskName){
		this.taskName = taskName;
	}
	
	@Override
	public void run() {
		try{
			String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			if(StringUtil.hasValue(identifier)){
				IServerMonitorRepository serverMonitorRepository = new ServerMonitorRepositoryImpl();
				
				RunRecord runRecord = new RunRecord();
				String minute = HorizonPorps.getConfig("server.runRecord.step");
				// The step is read from the same key, with the same default of 5, that
				// ServerMonitorTaskInit uses for this task's period. Here it stays in minutes:
				// unset gives 5, and "15" gives 15.
				long runTotalTime = Arith.isNumeric(minute) ?  Long.parseLong(minute) : 5L ;
				runRecord.setLastStopTime(DateUtil.getNow());
				runRecord.setRunTotalTime(runTotalTime);
				serverMonitorRepository.updateRunRecord(identifier, runRecord);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
