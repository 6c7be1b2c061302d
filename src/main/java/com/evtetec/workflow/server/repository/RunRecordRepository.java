/*
 * MyBatis mapper for the run row of each host: it looks the row up by host and service, deletes
 * it, or updates its times.
 */
package com.evtetec.workflow.server.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.server.entity.RunRecord;

import org.apache.ibatis.annotations.Param;

/**
 * 运行记录
 */
@HRepository
public interface RunRecordRepository extends CoreRepository<RunRecord> {

	/**
	 * 本机（IP、主机名称与服务名）的运行记录，没有时为 null
	 */
	RunRecord getRunRecordByHost(@Param("hostIp") String hostIp, @Param("hostName") String hostName,
			@Param("serverName") String serverName);

	/**
	 * The parameters come in the order hostIp then serverName, the reverse of the delete methods
	 * in the other monitoring mappers.
	 */
	int deleteRunRecordByServerNameAndIp(@Param("hostIp") String hostIp, @Param("serverName") String serverName);

	/**
	 * 更新启动、停止时间与累计时间
	 */
	int updateRunRecord(RunRecord runRecord);
}
