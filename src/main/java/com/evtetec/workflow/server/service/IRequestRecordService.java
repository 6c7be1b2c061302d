package com.evtetec.workflow.server.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.server.entity.RequestRecord;

import java.util.List;
import java.util.Map;

/**
 * 请求记录服务接口
 */
public interface IRequestRecordService extends ICoreService<RequestRecord>
{
    /**
     * 获取分组信息
     * 
     * @return 分组信息
     */
    public Map<String, List<RequestRecord>> findGroupList();
    
    /**
     * 根据服务名和IP删除记录
     * 
     */
    public void deleteRecordByServerNameAndIp();
}
