package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 流程统计
 */
@HRepository
public interface FlowStatisRepository extends CoreRepository<StatisResult> {
    /**
     * 按时间查询某流程时间段内各状态流程数量总和
     * @param statisResult
     * @return
     */
    public List<StatisResult> findInstanceCount(StatisResult statisResult);

    /**
     * 按时间查询某流程时间段内各创建/完成数作为一项
     * @param statisResult
     * @return
     */
    public List<StatisResult> findOperateCount(StatisResult statisResult);

    /**
     * 查询当前可见流程列表
     * @param statisResult
     * @return
     */
    public List<StatisResult> findAllFlows(StatisResult statisResult);
}
