/*
 * Samples the running JVM's heap in build() from java.lang.Runtime, stores the four figures in
 * megabytes, stamps host and time, and returns itself; the other members are plain accessors used
 * when the record is written or read.
 */
package com.evtetec.workflow.server.entity;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.utils.Arith;
import com.evtetec.workflow.server.utils.NetWorkUtils;

/**
 * JVM 内存采样（MB，两位小数）：最大可用、已分配、已分配中空闲、已用。serverName 默认为 server.name
 */
public class JvmRecord extends DataEntity {

	private static final long serialVersionUID = 1L;

	//服务名
	private String serverName = HorizonPorps.getConfig("server.name");

	//主机IP
	private String hostIp;

	//主机名称
	private String hostName;

	//最大可用内存
	private Double maxMemory;

	//已分配内存
	private Double totalMemory;

	//已分配中空闲内存
	private Double freeMemory;

	//已用内存
	private Double usedMemory;

	//记录时间
	private String recordTime;

	/**
	 * Bytes per megabyte (1,048,576), the divisor for every figure in build().
	 */
	private static final long MB = 1024L * 1024L;

	/**
	 * 采样本 JVM 当前的内存
	 */
	public JvmRecord build() {
		Runtime runtime = Runtime.getRuntime();
		// total and free are read once into locals, so usedMemory comes from the same pair and not
		// from a second call that could see a different heap.
		long total = runtime.totalMemory();
		long free = runtime.freeMemory();
		// Arith.div gets 2 as its third argument. A maxMemory of 536,870,912 bytes gives 512.0,
		// and used = total - free, e.g. 268,435,456 - 104,857,600 = 163,577,856 bytes, gives
		// 156.0.
		this.maxMemory = Arith.div(runtime.maxMemory(), MB, 2);
		this.totalMemory = Arith.div(total, MB, 2);
		this.freeMemory = Arith.div(free, MB, 2);
		this.usedMemory = Arith.div(total - free, MB, 2);
		this.hostIp = NetWorkUtils.getHostIp();
		this.hostName = NetWorkUtils.getHostName();
		this.recordTime = DateUtil.getNow();
		return this;
	}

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

	public Double getMaxMemory() {
		return maxMemory;
	}

	public void setMaxMemory(Double maxMemory) {
		this.maxMemory = maxMemory;
	}

	public Double getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(Double totalMemory) {
		this.totalMemory = totalMemory;
	}

	public Double getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(Double freeMemory) {
		this.freeMemory = freeMemory;
	}

	public Double getUsedMemory() {
		return usedMemory;
	}

	public void setUsedMemory(Double usedMemory) {
		this.usedMemory = usedMemory;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
