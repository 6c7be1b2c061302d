/*
 * Each run, when a default database identifier exists, builds a CPU record with CpuRecord.build
 * and inserts it. It then asks the repository to delete records against a cutoff seven days before
 * now. A new repository is created on every run, so no state carries over between runs.
 */
package com.evtetec.workflow.server.task;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;

import java.util.Date;

public class ServerCpuRecordTask implements Runnable{

	private String taskName;
	
	public ServerCpuRecordTask(){}
	public ServerCpuRecordTask(String taskName){
		this.taskName = taskName;
	}
	
	@Override
	public void run() {
		// Exceptions are caught here: under scheduleAtFixedRate, an exception thrown from run would stop
		// every later run of this task.
		try {
			String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			if(StringUtil.hasValue(identifier)){
				CpuRecord cpuRecord = new CpuRecord().build();
				IServerMonitorRepository serverMonitorRepository = new ServerMonitorRepositoryImpl();
				serverMonitorRepository.insertCpuRecord(identifier, cpuRecord);
				//保存7天
				Date date = DateUtil.addDateDay(DateUtil.getNowDate(), -7);
				String deleteDate = DateUtil.formatDateTime(date);
				serverMonitorRepository.deleteCpuRecord(identifier, deleteDate, cpuRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
