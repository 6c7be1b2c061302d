package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.HotFlow;
import com.evtetec.workflow.statis.entity.StatisResult;

import java.util.List;

/**
 * @description: 各个流程总数量统计
 */
@HRepository
public interface QuantityStatisRepository extends CoreRepository<StatisResult> {
    /**
     * 各个流程总数量
     * @param statisResult
     * @return
     */
    List<HotFlow> findHotFlow(StatisResult statisResult);
}
