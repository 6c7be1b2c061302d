/*
 * Monitoring entity that samples CPU load in build(): it reads the platform OS bean, stores the
 * usage figures as formatted text, stamps host and time, and returns itself, so a new record can
 * be sampled in one chain and then passed to insertCpuRecord.
 */
package com.evtetec.workflow.server.entity;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.utils.NetWorkUtils;
import com.evtetec.workflow.server.utils.RuntimeUtils;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * CPU 采样：used 为本进程的 CPU 占用率，total 为系统的 CPU 占用率，free 为系统空闲率（百分数，两位小数的文本）；
 * Java 1.6 只有 used（系统平均负载折算）。serverName 默认为 server.name
 */
public class CpuRecord extends DataEntity {

	private static final long serialVersionUID = 1L;

	//服务名
	private String serverName = HorizonPorps.getConfig("server.name");

	//主机IP
	private String hostIp;

	//主机名称
	private String hostName;

	//本进程占用率
	private String used;

	//系统空闲率
	private String free;

	//系统占用率
	private String total;

	//记录时间
	private String recordTime;

	/**
	 * 采样本机当前的 CPU 占用率
	 */
	@SuppressWarnings("deprecation")
	public CpuRecord build() {
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		// The extended bean is used only when both checks pass; on the other branch total and free
		// are not set and stay null.
		if (RuntimeUtils.overJava6() && os instanceof com.sun.management.OperatingSystemMXBean) {
			com.sun.management.OperatingSystemMXBean sunOs = (com.sun.management.OperatingSystemMXBean) os;
			// getSystemCpuLoad is a fraction from 0 to 1, so 0.235 gives total "23.50" and free
			// "76.50"; total and free both come from this one value.
			double system = sunOs.getSystemCpuLoad() * 100;
			this.used = String.format("%.2f", sunOs.getProcessCpuLoad() * 100);
			this.total = String.format("%.2f", system);
			this.free = String.format("%.2f", 100 - system);
		} else {
			// The load average is divided by the processor count and shown as a percentage: an
			// average of 2.0 on 4 processors gives "50.00".
			this.used = String.format("%.2f", os.getSystemLoadAverage() * 100 / os.getAvailableProcessors());
		}
		this.hostIp = NetWorkUtils.getHostIp();
		this.hostName = NetWorkUtils.getHostName();
		this.recordTime = DateUtil.getNow();
		return this;
	}

	/**
	 * Filled from configuration by the field initializer each time a record is created;
	 * setServerName replaces it.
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

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
