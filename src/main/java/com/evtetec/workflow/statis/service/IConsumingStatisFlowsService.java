/*
 * Service contract for flow time-consumption statistics; each method takes a UserStatisModel
 * together with StatisResult criteria and returns QuantityStatisResult rows.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 流程耗时统计service
 */
public interface IConsumingStatisFlowsService extends ICoreService<StatisResult> {

    List<QuantityStatisResult> findFlowsConsuming(UserStatisModel userStatisModel, StatisResult statisResult);

    /**
     * Node-level counterpart of findFlowsConsuming, breaking time down by node within a flow.
     */
    List<QuantityStatisResult> findFlowNodesConsuming(UserStatisModel userStatisModel, StatisResult statisResult);
}
