/*
 * Service contract for per-person time-consumption statistics, pairing a UserStatisModel with
 * StatisResult criteria in every method; its three methods mirror the list queries of
 * ConsumingStatisUserRepository.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 人员耗时统计service
 */
public interface IConsumingStatisUserService extends ICoreService<StatisResult> {

    List<QuantityStatisResult> findConsumingByUser(UserStatisModel userStatisModel, StatisResult statisResult);

    List<QuantityStatisResult> findConsumingBySingle(UserStatisModel userStatisModel, StatisResult statisResult);

    List<QuantityStatisResult> findTasks(UserStatisModel userStatisModel, StatisResult statisResult);
}
