/*
 * MyBatis mapper for JVM samples, queried by server name and a time range given as text; the
 * @Param names must match the names used in the mapped SQL.
 */
package com.evtetec.workflow.server.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.server.entity.JvmRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * JVM 内存记录
 */
@HRepository
public interface JvmRecordRepository extends CoreRepository<JvmRecord> {

	/**
	 * 服务器在时间段内每小时的平均内存，recordTime 为整点 yyyy-MM-dd HH:00:00
	 */
	List<JvmRecord> findGroupList(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	/**
	 * Takes the same parameters and returns the same type as findGroupList, under its own mapped
	 * statement.
	 */
	List<JvmRecord> findGroupListForGBase8s(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	/**
	 * 有 JVM 记录的服务器
	 */
	List<String> findServerList();

	/**
	 * Returns the deleted row count.
	 */
	int deleteRecordByServerNameAndIp(@Param("serverName") String serverName, @Param("hostIp") String hostIp);
}
