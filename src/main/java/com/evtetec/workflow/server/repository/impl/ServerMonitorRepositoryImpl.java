/*
 * Implements the monitoring writes as hand-written SQL passed to Access.executeUpdate with a
 * parameter list and the data source identifier. The helper methods fill gaps in a record before
 * binding, so an entity with no id, host or time still inserts with a generated id, the local host
 * and the current time.
 */
package com.evtetec.workflow.server.repository.impl;

import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.entity.JvmRecord;
import com.evtetec.workflow.server.entity.RequestRecord;
import com.evtetec.workflow.server.entity.RunRecord;
import com.evtetec.workflow.server.repository.IServerMonitorRepository;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务器监控的采样写入，SQL 经 Access 在数据源 identifier 上执行（TM_HZ_SERVER_*）
 */
public class ServerMonitorRepositoryImpl implements IServerMonitorRepository {

	@Override
	public boolean insertCpuRecord(String identifier, CpuRecord cpuRecord) {
		// The values in params must match the column list one to one; reordering either side
		// stores data in the wrong columns without any error.
		String sql = "INSERT INTO TM_HZ_SERVER_CPU (ID,SERVERNAME,HOSTIP,HOSTNAME,USED,FREE,TOTAL,RECORDTIME) VALUES (?,?,?,?,?,?,?,?)";
		return Access.executeUpdate(sql, params(id(cpuRecord.getId()), cpuRecord.getServerName(), hostIp(cpuRecord.getHostIp()),
				hostName(cpuRecord.getHostName()), cpuRecord.getUsed(), cpuRecord.getFree(), cpuRecord.getTotal(),
				recordTime(cpuRecord.getRecordTime())), identifier);
	}

	@Override
	public boolean deleteCpuRecord(String identifier, String deleteDate, CpuRecord cpuRecord) {
		return deleteBefore("TM_HZ_SERVER_CPU", identifier, deleteDate, cpuRecord.getServerName(), cpuRecord.getHostIp());
	}

	@Override
	public boolean insertJvmRecord(String identifier, JvmRecord jvmRecord) {
		String sql = "INSERT INTO TM_HZ_SERVER_JVM (ID,SERVERNAME,HOSTIP,HOSTNAME,MAXMEMORY,TOTALMEMORY,FREEMEMORY,USEDMEMORY,RECORDTIME)"
				+ " VALUES (?,?,?,?,?,?,?,?,?)";
		// The JVM figures are Double objects, so a record that was never sampled binds null for
		// them.
		return Access.executeUpdate(sql, params(id(jvmRecord.getId()), jvmRecord.getServerName(), hostIp(jvmRecord.getHostIp()),
				hostName(jvmRecord.getHostName()), jvmRecord.getMaxMemory(), jvmRecord.getTotalMemory(), jvmRecord.getFreeMemory(),
				jvmRecord.getUsedMemory(), recordTime(jvmRecord.getRecordTime())), identifier);
	}

	@Override
	public boolean deleteJvmRecord(String identifier, String deleteDate, JvmRecord jvmRecord) {
		return deleteBefore("TM_HZ_SERVER_JVM", identifier, deleteDate, jvmRecord.getServerName(), jvmRecord.getHostIp());
	}

	@Override
	public boolean insertRequestRecord(String identifier, RequestRecord requestRecord) {
		String sql = "INSERT INTO TM_HZ_SERVER_REQUEST (ID,SERVERNAME,HOSTIP,HOSTNAME,TOTALCOUNT,TOTALTIME,RECORDTIME) VALUES (?,?,?,?,?,?,?)";
		return Access.executeUpdate(sql, params(id(requestRecord.getId()), requestRecord.getServerName(),
				hostIp(requestRecord.getHostIp()), hostName(requestRecord.getHostName()), requestRecord.getTotalCount(),
				requestRecord.getTotalTime(), recordTime(requestRecord.getRecordTime())), identifier);
	}

	@Override
	public boolean deleteRequestRecord(String identifier, String deleteDate, RequestRecord requestRecord) {
		return deleteBefore("TM_HZ_SERVER_REQUEST", identifier, deleteDate, requestRecord.getServerName(), requestRecord.getHostIp());
	}

	@Override
	public boolean insertDiskRecord(String identifier, DiskRecord diskRecord) {
		String sql = "INSERT INTO TM_HZ_SERVER_DISK (ID,SERVERNAME,HOSTIP,HOSTNAME,TOTAL,FREE,USED,DISKUSAGE,RECORDTIME) VALUES (?,?,?,?,?,?,?,?,?)";
		return Access.executeUpdate(sql, params(id(diskRecord.getId()), diskRecord.getServerName(), hostIp(diskRecord.getHostIp()),
				hostName(diskRecord.getHostName()), diskRecord.getTotal(), diskRecord.getFree(), diskRecord.getUsed(),
				diskRecord.getDiskUsage(), recordTime(diskRecord.getRecordTime())), identifier);
	}

	@Override
	public boolean deleteDiskRecord(String identifier, DiskRecord diskRecord) {
		// Unlike deleteBefore, this also matches the host name and has no date cut-off, so it
		// removes every disk row of that service on that host.
		String sql = "DELETE FROM TM_HZ_SERVER_DISK WHERE SERVERNAME=? AND HOSTIP=? AND HOSTNAME=?";
		return Access.executeUpdate(sql, params(diskRecord.getServerName(), hostIp(diskRecord.getHostIp()),
				hostName(diskRecord.getHostName())), identifier);
	}

	@Override
	public boolean updateRunRecord(String identifier, RunRecord runRecord) {
		// COALESCE lets a NULL total count as 0, so NULL plus 30 gives 30 and a stored 120 plus 30
		// gives 150; the row is matched by service name and host IP only, and the start times are
		// left as they are.
		String sql = "UPDATE TM_HZ_SERVER_RUN SET LASTSTOPTIME=?,RUNTOTALTIME=COALESCE(RUNTOTALTIME,0)+? WHERE SERVERNAME=? AND HOSTIP=?";
		return Access.executeUpdate(sql, params(runRecord.getLastStopTime(), runRecord.getRunTotalTime(), runRecord.getServerName(),
				hostIp(runRecord.getHostIp())), identifier);
	}

	private boolean deleteBefore(String table, String identifier, String deleteDate, String serverName, String hostIp) {
		// Table names cannot be bound as parameters, so the name is joined into the text, and
		// every caller above passes a constant; with RECORDTIME<? a row stamped exactly at
		// deleteDate is kept.
		String sql = "DELETE FROM " + table + " WHERE SERVERNAME=? AND HOSTIP=? AND RECORDTIME<?";
		return Access.executeUpdate(sql, params(serverName, hostIp(hostIp), deleteDate), identifier);
	}

	private static String id(String id) {
		// A null or empty id gets a fresh one from Access.getUUID, so a record can be inserted
		// without setting its id.
		return id == null || id.isEmpty() ? Access.getUUID() : id;
	}

	private static String hostIp(String hostIp) {
		// Only null is replaced, and an empty string is stored as it is; the deletes and the run
		// update use this too, so a record without an IP acts on the local host's rows.
		return hostIp == null ? NetWorkUtils.getHostIp() : hostIp;
	}

	private static String hostName(String hostName) {
		return hostName == null ? NetWorkUtils.getHostName() : hostName;
	}

	private static String recordTime(String recordTime) {
		// A record with no time gets the time of the insert, not the time it was sampled.
		return recordTime == null ? DateUtil.getNow() : recordTime;
	}

	private static List<Object> params(Object... values) {
		// Returns a resizable ArrayList copy, not the fixed-size view that Arrays.asList gives.
		return new ArrayList<Object>(Arrays.asList(values));
	}
}
