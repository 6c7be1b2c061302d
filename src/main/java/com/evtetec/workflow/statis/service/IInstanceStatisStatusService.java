package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.InstanceStatis;

import java.util.List;

/**
 * 人员、状态、工单统计
 */
public interface IInstanceStatisStatusService extends ICoreService<InstanceStatis> {

    /**
     * 根据状态查询统计流程
     *
     * @param instanceStatis 查询条件
     * @return
     */
    public List<InstanceStatis> findByStatus(InstanceStatis instanceStatis);

}
