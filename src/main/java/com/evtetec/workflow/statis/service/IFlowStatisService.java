package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 流程统计业务service
 */
public interface IFlowStatisService extends ICoreService<StatisResult> {
    /**
     * 按时间查询某流程时间段内各状态流程总数
     * @param statisResult
     * @return
     */
    public List<StatisResult> findPeriodWithTotal(UserStatisModel userStatis, StatisResult statisResult);
    /**
     * 按时间查询某流程时间段内各创建/完成数作为一项
     * @param statisResult
     * @return
     */
    public List<StatisResult> findPeriod(UserStatisModel userStatis, StatisResult statisResult);
    /**
     * 按时间查询某流程时间段内各状态流程当天数量
     * @param statisResult
     * @return
     */
    public List<StatisResult> findNotPeriod(UserStatisModel userStatis, StatisResult statisResult);
    /**
     * 按时间查询某流程时间段内各状态总数 和 当天数量
     * @param statisResult
     * @return
     */
    public List<StatisResult> findNotPeriodWithTotal(UserStatisModel userStatis, StatisResult statisResult);
}
