/*
 * Service contract for per-person workload statistics, returning QuantityStatisResult rows for all
 * users, a single user or individual tasks.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 人员工作量统计service
 */
public interface IQuantityStatisUserService extends ICoreService<StatisResult> {

    List<QuantityStatisResult> findWorkloadByUser(UserStatisModel userStatis, StatisResult statisResult);

    /**
     * This interface declares no separate created-count method, although the repository has
     * created-count queries for users and single users.
     */
    List<QuantityStatisResult> findWorkloadBySingle(UserStatisModel userStatis, StatisResult statisResult);

    List<QuantityStatisResult> findTasks(UserStatisModel userStatis, StatisResult statisResult);
}
