package com.evtetec.workflow.server.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.server.entity.DiskRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 磁盘记录
 */
@HRepository
public interface DiskRecordRepository extends CoreRepository<DiskRecord> {

	/**
	 * 有磁盘记录的服务器
	 */
	List<String> findServerList();

	/**
	 * 本机（IP、主机名称与服务名）的磁盘记录
	 */
	List<DiskRecord> getDiskRecordByHost(@Param("hostIp") String hostIp, @Param("hostName") String hostName,
			@Param("serverName") String serverName);
}
