package com.evtetec.workflow.server.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.server.entity.DiskRecord;

import java.util.List;

/**
 * 硬件磁盘信息记录服务接口
 */
public interface IDiskRecordService extends ICoreService<DiskRecord>
{
    /**
     * 获取硬件磁盘信息服务已存在的服务
     * 
     * @return 服务列表
     */
    public List<String> findServerList();
    
    /**
     * 获取本机磁盘记录信息
     * 
     */
    public List<DiskRecord> getLocalDiskRecord();
}
