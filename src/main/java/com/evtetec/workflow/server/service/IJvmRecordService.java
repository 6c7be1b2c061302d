package com.evtetec.workflow.server.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.server.entity.JvmRecord;

import java.util.List;

/**
 * 内存记录服务接口
 */
public interface IJvmRecordService extends ICoreService<JvmRecord>
{
    /**
     * 获取JVM记录信息
     * 
     * @param serverName 服务名
     * @return JvmRecord 信息列表
     */
    public List<JvmRecord> findGroupList(String serverName);
    
    /**
     * 获取JVM已存在的服务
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
