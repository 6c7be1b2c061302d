/*
 * Plain data holder for one request-count sample, filled through setters. It has no build method,
 * so the host fields and recordTime stay null unless set; the insert in the repository
 * implementation then uses the local host and the current time instead.
 */
package com.evtetec.workflow.server.entity;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.utils.HorizonPorps;

/**
 * 请求记录：一个采样周期内本服务器控制器请求的次数与总耗时（毫秒）；serverName 默认为 server.name
 */
public class RequestRecord extends DataEntity {

	private static final long serialVersionUID = 1L;

	//服务名
	private String serverName = HorizonPorps.getConfig("server.name");

	//主机IP
	private String hostIp;

	//主机名称
	private String hostName;

	//请求次数
	private int totalCount;

	//总耗时（毫秒）
	private long totalTime;

	//记录时间
	private String recordTime;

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

	/**
	 * Both counters are primitives, so they read 0, not null, when never set, and the insert then
	 * writes 0.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
