/*
 * Service contract for per-person status statistics, with period and non-period variants, each
 * also offered with a totals row.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 人员统计service
 */
public interface IUserStatisService extends ICoreService<StatisResult> {

    /**
     * 按时间查询某人时间段内各状态流程总数
     * @param statisResult
     * @return
     */
    public List<StatisResult> findPeriodUser(UserStatisModel userStatis, StatisResult statisResult);

    /**
     * 按时间查询时间段内各状态流程总数（含合计）
     * @param statisResult
     * @return
     */
    public List<StatisResult> findPeriodWithTotal(UserStatisModel userStatis, StatisResult statisResult);

    /**
     * Non-period counterpart of findPeriodUser; like every method here it takes a UserStatisModel
     * and StatisResult pair.
     */
    public List<StatisResult> findNotPeriodUser(UserStatisModel userStatis, StatisResult statisResult);

    public List<StatisResult> findNotPeriodWithTotal(UserStatisModel userStatis, StatisResult statisResult);
}
