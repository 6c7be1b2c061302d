package com.evtetec.workflow.server.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.server.entity.RunRecord;

/**
 * 硬件运行信息记录服务接口
 */
public interface IRunRecordService extends ICoreService<RunRecord>
{
    
    /**
     * 获取本机运行记录信息
     * 
     */
    public RunRecord getLocalRunRecord();
    
    /**
     * 删除本机记录信息
     * 
     */
    public void deleteRunRecordByServerNameAndIp();
    
    /**
     * 更新本机运行记录信息
     * 
     */
    public void updateRunRecord(final RunRecord runRecord);
}
