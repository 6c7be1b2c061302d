/*
 * Queries overdue workflow data: the overdue flows for a statistic period, the overdue tasks of
 * one chosen flow, and a table form of those tasks. Each path resolves StatisTimeType from the
 * request's code and lets it assemble the query entity. It then sets nowTime on the entity to the
 * current time and hands the entity to the repository. The table form reuses the per-flow query
 * and passes its rows through StatisTools.putData and sortData.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.ExtendedFlowStatisRepository;
import com.evtetec.workflow.statis.service.IExtendedFlowStatisService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 逾期任务统计serviceImpl
 * 
 *
 */
@Service
public class ExtendedFlowStatisServiceImpl extends CoreServiceImpl<ExtendedFlowStatisRepository, StatisResult> implements
        IExtendedFlowStatisService {

    /** 日志 **/
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtendedFlowStatisServiceImpl.class);

    /**
     * 查询逾期流程
     */
    @Override
    public List<QuantityStatisResult> findExtendedFlow(UserStatisModel searchModel, StatisResult flowStatis) {
        // 判断是否有此状态
        String statisType = searchModel.getStatisType();
        // statisType is kept in a local so it can be written back onto the entity after
        // makeSearcherParam; findExtendedTaskByFlow does not write it back.
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
		if (type == null) {
			LOGGER.warn("获取不到此种状态:{}", statisType);
			return Collections.emptyList();
		}

		// 对查询参数进行组装
		flowStatis = type.makeSearcherParam(searchModel, flowStatis);

		// 记录状态字符串
		flowStatis.setStatisType(statisType);

		// 设置当前时间
		flowStatis.setNowTime(new Date());
        // 查询逾期流程
		return repository.findExtendedFlow(flowStatis);
    }

    /**
     * 查询某个流程的所有逾期任务
     */
    @Override
    public List<QuantityStatisResult> findExtendedTaskByFlow(UserStatisModel searchModel, StatisResult flowStatis) {
        // 判断是否选择了流程
        if (flowStatis.getFlowId() == null) {
            // The flowId check runs before the type lookup, so a missing flow ends the call even
            // when the code is also unknown.
            LOGGER.warn("没有选择流程！");
            return Collections.emptyList();
        }

        // 对查询参数进行组装
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", searchModel.getStatisType());
            // For an unknown code the empty result here is a new mutable list, unlike the
            // Collections.emptyList() returned for a missing flow.
            return new ArrayList<QuantityStatisResult>();
        }
        flowStatis = type.makeSearcherParam(searchModel, flowStatis);

        // 设置当前时间
        flowStatis.setNowTime(new Date());

        // 查询某个流程的所有逾期任务
        return repository.findExtendedTaskByFlow(flowStatis);
    }

    @Override
    public List<QuantityStatisResult> findExtendedTaskByFlowTable(UserStatisModel searchModel, StatisResult flowStatis) {
        // The rows are dated and sorted against the caller's flowStatis reference, not the object
        // that makeSearcherParam returned inside findExtendedTaskByFlow.
        List<QuantityStatisResult> results = findExtendedTaskByFlow(searchModel, flowStatis);
        
        // 为list<StatisResult>赋时间date
        results = StatisTools.putData(results, flowStatis);
        
        // 为 list<statisResult>进行排序
        results = StatisTools.sortData(results, flowStatis);
        
        return results;
    }

}
