/*
 * Data holder for one server's run history. Its only logic is the start-time default set at
 * construction, and the repository implementation's updateRunRecord reads only lastStopTime,
 * runTotalTime, serverName and hostIp from it.
 */
package com.evtetec.workflow.server.entity;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;

/**
 * 运行记录：本服务器首次与最近启动、最近停止时间，累计运行与停止分钟数。
 * 新建的记录以创建时间为最近启动时间；serverName 默认为 server.name
 */
public class RunRecord extends DataEntity {

	private static final long serialVersionUID = 1L;

	//服务名
	private String serverName = HorizonPorps.getConfig("server.name");

	//主机IP
	private String hostIp;

	//主机名称
	private String hostName;

	//首次启动时间
	private String firstStartTime;

	//最近启动时间
	private String lastStartTime = DateUtil.getNow();

	//最近停止时间
	private String lastStopTime;

	//累计运行时间（分钟）
	private long runTotalTime;

	//累计停止时间（分钟）
	private long stopTotalTime;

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

	public String getFirstStartTime() {
		return firstStartTime;
	}

	public void setFirstStartTime(String firstStartTime) {
		this.firstStartTime = firstStartTime;
	}

	/**
	 * Holds the time of construction unless setLastStartTime replaces it, so it is not null on a
	 * new object.
	 */
	public String getLastStartTime() {
		return lastStartTime;
	}

	public void setLastStartTime(String lastStartTime) {
		this.lastStartTime = lastStartTime;
	}

	public String getLastStopTime() {
		return lastStopTime;
	}

	public void setLastStopTime(String lastStopTime) {
		this.lastStopTime = lastStopTime;
	}

	/**
	 * When this object is passed to updateRunRecord in the repository implementation, this value
	 * is added to the stored total instead of replacing it, so it holds only the minutes to add: a
	 * stored 120 plus 30 gives 150.
	 */
	public long getRunTotalTime() {
		return runTotalTime;
	}

	public void setRunTotalTime(long runTotalTime) {
		this.runTotalTime = runTotalTime;
	}

	public long getStopTotalTime() {
		return stopTotalTime;
	}

	public void setStopTotalTime(long stopTotalTime) {
		this.stopTotalTime = stopTotalTime;
	}
}
