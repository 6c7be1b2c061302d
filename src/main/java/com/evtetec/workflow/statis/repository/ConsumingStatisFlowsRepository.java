/*
 * Declares the queries behind flow time-consumption statistics: per-flow and per-node time lists
 * for the period in a StatisResult, plus single float totals.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 流程耗时统计
 */
@HRepository
public interface ConsumingStatisFlowsRepository extends CoreRepository<StatisResult> {

    /**
     * 根据周期查询各流程耗时
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findFlowsConsumingByAuto(StatisResult statisResult);

    /**
     * 查询所有流程总耗时
     * @param statisResult
     * @return
     */
    float findFlowsTotalConsuming(StatisResult statisResult);

    /**
     * 查询选择流程各节点耗时
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findFlowNodesConsumingByAuto(StatisResult statisResult);

    /**
     * Returns a primitive float like findFlowsTotalConsuming and takes the same StatisResult
     * criteria, so it cannot report an absent total as null.
     */
    float findFlowTotalConsuming(StatisResult statisResult);
}
