package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 超期统计
 */
@HRepository
public interface ExtendedFlowStatisRepository extends CoreRepository<StatisResult> {
    /**
     * 按流程查询 超期工单列表
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findExtendedFlow(StatisResult statisResult);

    /**
     * 按流程查询 超期任务列表
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findExtendedTaskByFlow(StatisResult statisResult);
}
