/*
 * Declares the queries behind per-person time-consumption statistics, each driven by the criteria
 * in a StatisResult.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 人员耗时统计
 */
@HRepository
public interface ConsumingStatisUserRepository extends CoreRepository<StatisResult> {

    List<QuantityStatisResult> findConsumingByUser(StatisResult statisResult);

    List<QuantityStatisResult> findConsumingBySingle(StatisResult statisResult);

    List<QuantityStatisResult> findTasks(StatisResult statisResult);

    /**
     * Unlike the three list queries, yields one primitive float total for the same criteria.
     */
    float findTotalByUser(StatisResult statisResult);
}
