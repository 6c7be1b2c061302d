/*
 * Declares the queries behind per-person workload statistics: handled workload and created counts,
 * each across users and for a single user, plus a task list.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 工作量统计
 */
@HRepository
public interface QuantityStatisUserRepository extends CoreRepository<StatisResult> {

    List<QuantityStatisResult> findWorkloadByUser(StatisResult statisResult);

    List<QuantityStatisResult> findCreateCountByUser(StatisResult statisResult);

    List<QuantityStatisResult> findWorkloadBySingle(StatisResult statisResult);

    List<QuantityStatisResult> findcreateCountBySingle(StatisResult statisResult);

    /**
     * Returns task-level rows in the same QuantityStatisResult type as the aggregate queries.
     */
    List<QuantityStatisResult> findTasks(StatisResult statisResult);
}
