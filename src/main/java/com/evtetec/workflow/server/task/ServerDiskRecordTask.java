/*
 * Each run, when a default database identifier exists, this deletes through deleteDiskRecord with
 * an empty DiskRecord. It then inserts a new disk snapshot whose space figures are summed over all
 * file system roots. The space and usage math matches the startup disk check. Here no host IP,
 * host name or record time is set on the record.
 */
package com.evtetec.workflow.server.task;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;
import com.evtetec.workflow.server.utils.Arith;

import java.io.File;

public class ServerDiskRecordTask implements Runnable{

	private String taskName;
	
	public ServerDiskRecordTask(){}
	public ServerDiskRecordTask(String taskName){
		this.taskName = taskName;
	}
	
	@Override
	public void run() {
		try{
			String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
			if(StringUtil.hasValue(identifier)){
				IServerMonitorRepository serverMonitorRepository = new ServerMonitorRepositoryImpl();
				// The delete runs before the new snapshot is built, so the row inserted below is
				// not among those it removes.
				serverMonitorRepository.deleteDiskRecord(identifier, new DiskRecord());
				File[] files = File.listRoots();
				long free = 0,total = 0;
		        for (File fs : files) {
		        	// getUsableSpace counts only the space this JVM can write, so free may be
		        	// below the raw free space.
		        	free += fs.getUsableSpace();
		        	total += fs.getTotalSpace();
		        }
		        DiskRecord diskRecord = new DiskRecord();
	            diskRecord.setId(Access.getUUID());
	            diskRecord.setTotal(Arith.convertFileSize(total));
	            diskRecord.setFree(Arith.convertFileSize(free));
	            diskRecord.setUsed(Arith.convertFileSize(total - free));
	            // Used over total, passed with scale 4, then multiplied by 100 and rounded to 2
	            // places. For example, 120 used of 480 total gives 0.25, then 25.0, stored as
	            // "25.0%".
	            double divide = Arith.div(total - free, total, 4);
	            double usage = Arith.round(Arith.mul(divide, 100), 2).doubleValue();
	            diskRecord.setDiskUsage(usage+"%");
	            serverMonitorRepository.insertDiskRecord(identifier, diskRecord);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
