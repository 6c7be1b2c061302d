/*
 * Write side of server monitoring, kept apart from the MyBatis mappers. Each method takes the data
 * source identifier first and reports with a boolean. The CPU, JVM and request pairs insert one
 * sample or remove older ones, disk rows are inserted or deleted per host, and the run row is
 * updated in place.
 */
package com.evtetec.workflow.server.repository;

import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.entity.JvmRecord;
import com.evtetec.workflow.server.entity.RequestRecord;
import com.evtetec.workflow.server.entity.RunRecord;

/**
 * 服务器监控的采样写入（定时任务，数据源标识 identifier）。记录中没有主机IP与主机名称时为本机的；
 * 删除只删同一服务器（服务名与主机IP）的记录。
 */
public interface IServerMonitorRepository {

	boolean insertCpuRecord(String identifier, CpuRecord cpuRecord);

	/**
	 * 删除服务器在 deleteDate（yyyy-MM-dd HH:mm:ss）之前的 CPU 记录
	 */
	boolean deleteCpuRecord(String identifier, String deleteDate, CpuRecord cpuRecord);

	/**
	 * Follows the same pattern as the CPU methods, and the delete uses the same date cut-off rule.
	 */
	boolean insertJvmRecord(String identifier, JvmRecord jvmRecord);

	boolean deleteJvmRecord(String identifier, String deleteDate, JvmRecord jvmRecord);

	boolean insertRequestRecord(String identifier, RequestRecord requestRecord);

	boolean deleteRequestRecord(String identifier, String deleteDate, RequestRecord requestRecord);

	boolean insertDiskRecord(String identifier, DiskRecord diskRecord);

	/**
	 * 删除服务器（服务名、主机IP与主机名称）的磁盘记录
	 */
	boolean deleteDiskRecord(String identifier, DiskRecord diskRecord);

	/**
	 * 服务器的运行记录：最近停止时间改为 runRecord 的，累计运行时间加上 runRecord 的
	 */
	boolean updateRunRecord(String identifier, RunRecord runRecord);
}
