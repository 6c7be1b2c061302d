/*
 * MyBatis mapper for request samples; unlike the CPU and JVM mappers, its server listing is named
 * findServerGroup, and its hourly query has a second GBase8s statement with the same parameters.
 */
package com.evtetec.workflow.server.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.server.entity.RequestRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 请求记录
 */
@HRepository
public interface RequestRecordRepository extends CoreRepository<RequestRecord> {

	/**
	 * 有请求记录的服务器
	 */
	List<String> findServerGroup();

	/**
	 * 服务器在时间段内每小时的请求次数与耗时，recordTime 为整点 yyyy-MM-dd HH:00:00
	 */
	List<RequestRecord> findGroupList(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	List<RequestRecord> findGroupListForGBase8s(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	/**
	 * Deletes by service name and host IP; the int is the deleted row count.
	 */
	int deleteRecordByServerNameAndIp(@Param("serverName") String serverName, @Param("hostIp") String hostIp);
}
