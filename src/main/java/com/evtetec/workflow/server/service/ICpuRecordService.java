package com.evtetec.workflow.server.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.server.entity.CpuRecord;

import java.util.List;

/**
 * Cpu记录服务接口
 */
public interface ICpuRecordService extends ICoreService<CpuRecord>
{
    
    /**
     * 获取Cpu信息
     * 
     * @param serverName 服务名
     * @return CpuRecord 信息列表
     */
    public List<CpuRecord> findGroupList(String serverName);
    
    /**
     * 获取CPU已存在的服务
     * 
     * @return 服务列表
     */
    public List<String> findServerList();
    
    /**
     * 根据服务名和IP删除记录
     * 
     */
    public void deleteRecordByServerNameAndIp();
}
