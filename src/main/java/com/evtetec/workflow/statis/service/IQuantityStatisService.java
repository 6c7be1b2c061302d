package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.HotFlow;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 流程统计业务service
 */
public interface IQuantityStatisService extends ICoreService<StatisResult> {
    /**
     * 各个流程总数量
     * @param statisResult
     * @return
     */
    List<HotFlow> findHotFlow(UserStatisModel userStatis,StatisResult statisResult);
}
