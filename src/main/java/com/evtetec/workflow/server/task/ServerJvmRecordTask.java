/*
 * Each run, when a default database identifier exists, builds a JVM record with JvmRecord.build
 * and inserts it. It then asks the repository to delete records against a cutoff seven days before
 * now. A new repository is created on every run, so no state carries over between runs.
 */
package com.evtetec.workflow.server.task;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.JvmRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;

import java.util.Date;

public class ServerJvmRecordTask implements Runnable{

	private String taskName;
	
	public ServerJvmRecordTask(){}
	public ServerJvmRecordTask(String taskName){
		this.taskName = taskName;
	}
	
	@Override
	public void run() {
		// Caught below: under scheduleAtFixedRate, an exception thrown from run stops every later
		// run of this task.
		try {
			String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			if(StringUtil.hasValue(identifier)){
				JvmRecord jvmRecord = new JvmRecord().build();
				IServerMonitorRepository serverMonitorRepository = new ServerMonitorRepositoryImpl();
				serverMonitorRepository.insertJvmRecord(identifier, jvmRecord);
				//保存7天
				Date date = DateUtil.addDateDay(DateUtil.getNowDate(), -7);
				String deleteDate = DateUtil.formatDateTime(date);
				serverMonitorRepository.deleteJvmRecord(identifier, deleteDate, jvmRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
