package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 超期统计service
 */
public interface IExtendedFlowStatisService extends ICoreService<StatisResult> {

    /**
     * 按 工单数 或 任务数 查询 超期工单列表
     * @param userStatis
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findExtendedFlow(UserStatisModel userStatis, StatisResult statisResult);

    /**
     * 按 工单数 或 任务数 查询 超期任务列表
     * @param userStatis
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findExtendedTaskByFlow(UserStatisModel userStatis, StatisResult statisResult);

    /**
     * 以表格形式按 工单数 或 任务数 查询 超期任务列表
     * @param userStatis
     * @param statisResult
     * @return
     */
    List<QuantityStatisResult> findExtendedTaskByFlowTable(UserStatisModel userStatis, StatisResult statisResult);
}
