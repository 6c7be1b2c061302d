package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 人员统计
 */
@HRepository
public interface UserStatisRepository extends CoreRepository<StatisResult> {

    /**
     * 按时间查询某人时间段内各状态流程总数
     * @param statisResult
     * @return
     */
    public List<StatisResult> findInstanceCount(StatisResult statisResult);

    /**
     * 按时间查询某人时间段内各创建/完成数作为一项
     * @param statisResult
     * @return
     */
    public List<StatisResult> findOperateCount(StatisResult statisResult);

}
