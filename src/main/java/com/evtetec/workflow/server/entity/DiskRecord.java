/*
 * Plain data holder for one disk sample. It has no sampling method, so the caller sets every
 * figure through the setters, including the time, and the four size fields are text in whatever
 * unit or format the caller writes.
 */
package com.evtetec.workflow.server.entity;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.utils.HorizonPorps;

/**
 * 磁盘记录：本机全部磁盘的总量、空闲、已用与使用率；serverName 默认为 server.name
 */
public class DiskRecord extends DataEntity {

	private static final long serialVersionUID = 1L;

	//服务名
	private String serverName = HorizonPorps.getConfig("server.name");

	//主机IP
	private String hostIp;

	//主机名称
	private String hostName;

	//总量
	private String total;

	//空闲
	private String free;

	//已用
	private String used;

	//使用率，如 25.0%
	private String diskUsage;

	//记录时间
	private String recordTime;

	/**
	 * Filled from configuration when the object is created; together with hostIp and hostName, it
	 * is what deleteDiskRecord in the repository implementation matches on.
	 */
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getDiskUsage() {
		return diskUsage;
	}

	public void setDiskUsage(String diskUsage) {
		this.diskUsage = diskUsage;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
