/*
 * MyBatis mapper for CPU samples; the mapped SQL uses the @Param names, so renaming one without
 * changing the SQL breaks binding, and the time bounds are passed as text.
 */
package com.evtetec.workflow.server.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.server.entity.CpuRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * CPU 记录
 */
@HRepository
public interface CpuRecordRepository extends CoreRepository<CpuRecord> {

	/**
	 * 服务器在时间段内的 CPU 记录（时间为 yyyy-MM-dd HH:mm:ss）
	 */
	List<CpuRecord> findGroupList(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	/**
	 * 同 findGroupList，只有 used（Java 1.6 的记录）
	 */
	List<CpuRecord> findGroupList4Java6(@Param("serverName") String serverName, @Param("startDate") String startDate,
			@Param("endDate") String endDate);

	/**
	 * 有 CPU 记录的服务器
	 */
	List<String> findServerList();

	/**
	 * Binds serverName and hostIp to the SQL; the int is the count of deleted rows as MyBatis
	 * returns it.
	 */
	int deleteRecordByServerNameAndIp(@Param("serverName") String serverName, @Param("hostIp") String hostIp);
}
