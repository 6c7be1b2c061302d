package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.QuantityStatisFlows;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 流程数量统计
 */
@HRepository
public interface QuantityStatisFlowsRepository extends CoreRepository<StatisResult> {
    /**
     * 以年为单位统计
     * @param statisResult
     * @return
     */
    public List<QuantityStatisFlows> findFlowsByYear(StatisResult statisResult);

    /**
     * 以季度为单位统计
     * @param statisResult
     * @return
     */
    public List<QuantityStatisFlows> findFlowsByQuarter(StatisResult statisResult);

    /**
     * 以月为单位统计
     * @param statisResult
     * @return
     */
    public List<QuantityStatisFlows> findFlowsByMonth(StatisResult statisResult);

    /**
     * 按时间周期统计
     * @param statisResult
     * @return
     */
    public List<QuantityStatisFlows> findFlowsByAuto(StatisResult statisResult);

}
