/*
 * Service contract for per-flow quantity statistics, returning QuantityStatisFlows rows built from
 * a UserStatisModel and StatisResult criteria.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.QuantityStatisFlows;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 流程统计业务Service
 */
public interface IQuantityStatisFlowsService extends ICoreService<StatisResult> {

    List<QuantityStatisFlows> findByFlows(UserStatisModel userStatis,  StatisResult statisResult);

}
