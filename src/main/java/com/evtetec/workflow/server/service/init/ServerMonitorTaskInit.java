/*
 * When the monitor flag is on and a default database identifier exists, this starts five recording
 * tasks on one scheduled pool. Each task first runs one second after start. Its period is read in
 * minutes from its own config key, falling back to a default, and converted to seconds. The
 * executor field is the only state shared by start and destory: start creates it, and destory
 * shuts it down and sets it to null, so a repeated destory does nothing.
 */
package com.evtetec.workflow.server.service.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.task.ServerCpuRecordTask;
import com.evtetec.workflow.server.task.ServerDiskRecordTask;
import com.evtetec.workflow.server.task.ServerJvmRecordTask;
import com.evtetec.workflow.server.task.ServerRequestRecordTask;
import com.evtetec.workflow.server.task.ServerRunRecordTask;
import com.evtetec.workflow.server.utils.Arith;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@HInit
public class ServerMonitorTaskInit implements HorizonInitAble{

	private ScheduledExecutorService scheduledExecutor;

	@Override
	public void start() {
		// parseBoolean yields false for a missing key or any text other than "true" (case
		// ignored), so monitoring stays off unless it is set explicitly.
		boolean isRecord = Boolean.parseBoolean(HorizonPorps.getConfig("server.monitor.open"));
		String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        if(isRecord && StringUtil.hasValue(identifier)){
        	// The pool has five threads, one for each task scheduled below, so a slow task need
        	// not hold up the start of another.
        	scheduledExecutor = scheduledExecutor();
        	// With scheduleAtFixedRate, a run that lasts longer than its period makes the next run
        	// start late; runs of the same task never overlap.
        	scheduledExecutor.scheduleAtFixedRate(new ServerRunRecordTask("ServerRunRecordTask"), 1, getRunRecordStep(), TimeUnit.SECONDS);
        	scheduledExecutor.scheduleAtFixedRate(new ServerRequestRecordTask("ServerRequestRecordTask"), 1, getRequestRecordStep(), TimeUnit.SECONDS);
        	scheduledExecutor.scheduleAtFixedRate(new ServerCpuRecordTask("ServerCpuRecordTask"), 1, getCpuRecordStep(), TimeUnit.SECONDS);
        	scheduledExecutor.scheduleAtFixedRate(new ServerJvmRecordTask("ServerJvmRecordTask"), 1, getJvmRecordStep(), TimeUnit.SECONDS);
        	scheduledExecutor.scheduleAtFixedRate(new ServerDiskRecordTask("ServerDiskRecordTask"), 1, getDiskRecordStep(), TimeUnit.SECONDS);
        }
	}

	@Override
	public void destory() {
		if (scheduledExecutor != null) {
			// After shutdown no further periodic runs start, while a run already in progress
			// finishes.
			scheduledExecutor.shutdown();
			scheduledExecutor = null;
		}
	}

	@Override
	public int getSort() {
		// Set one above the 15 returned by the two startup check inits.
		return 16;
	}

	private ScheduledExecutorService scheduledExecutor(){
		return Executors.newScheduledThreadPool(5);
	}
	
	/**
	 * The config value is read as minutes and multiplied by 60 to get seconds. An unset or
	 * non-numeric value gives the default of 5, which becomes 300 seconds; "15" becomes 900. The
	 * step methods below follow the same rule with defaults of 10, 30, 30 and 60 minutes.
	 */
	private long getRunRecordStep(){
		String minute = HorizonPorps.getConfig("server.runRecord.step");
		long step = Arith.isNumeric(minute) ?  Long.parseLong(minute) : 5L ;
		return step * 60;
	}
	
	private long getRequestRecordStep(){
		String minute = HorizonPorps.getConfig("server.requestRecord.step");
		long step = Arith.isNumeric(minute) ? Long.parseLong(minute) : 10L ;
		return step * 60;
	}
	
	private long getJvmRecordStep(){
		String minute = HorizonPorps.getConfig("server.jvmRecord.step");
		long step = Arith.isNumeric(minute) ? Long.parseLong(minute) : 30L ;
		return step * 60;
	}
	
	private long getCpuRecordStep(){
		String minute = HorizonPorps.getConfig("server.cpuRecord.step");
		long step = Arith.isNumeric(minute) ? Long.parseLong(minute) : 30L ;
		return step * 60;
	}
	
	private long getDiskRecordStep(){
		String minute = HorizonPorps.getConfig("server.diskRecord.step");
		long step = Arith.isNumeric(minute) ? Long.parseLong(minute) : 60L ;
		return step * 60;
	}
}
