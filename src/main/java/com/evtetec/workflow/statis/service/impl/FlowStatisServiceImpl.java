/*
 * Produces per-flow counts for a statistic period, optionally with a total row appended.
 * findPeriod resolves StatisTimeType and lets it assemble the query entity. findData then gathers
 * instance counts and operation counts, pads both against the list of all flows and joins them.
 * The joined rows pass through StatisTools.getZero and then setTimes before being returned. The
 * not-period and with-total variants only delegate to these methods.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.FlowStatisRepository;
import com.evtetec.workflow.statis.service.IFlowStatisService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流程统计serviceImpl
 * 
 *
 */
@Service
public class FlowStatisServiceImpl extends CoreServiceImpl<FlowStatisRepository, StatisResult> implements IFlowStatisService {

    /** 日志 **/
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowStatisServiceImpl.class);

    /**
     * 查询周期内流程统计，并追加合计行
     */
    @Override
    public List<StatisResult> findPeriodWithTotal(UserStatisModel searchModel, StatisResult flowStatis) {
        // The type is checked here as well because findPeriod returns an immutable
        // Collections.emptyList() for an unknown code, and calling add on that list would throw
        // UnsupportedOperationException.
        boolean knownType = StatisTimeType.findByCode(searchModel.getStatisType()) != null;
        List<StatisResult> result = findPeriod(searchModel, flowStatis);
        if (!knownType) {
            return result;
        }
        // getTotal reads the rows before the total row itself is appended.
        result.add(StatisTools.getTotal(result));
        return result;
    }

    @Override
    public List<StatisResult> findPeriod(UserStatisModel searchModel, StatisResult flowStatis) {
        // 判断是否有此状态
        String statisType = searchModel.getStatisType();
        StatisTimeType type = StatisTimeType.findByCode(statisType);
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", statisType);
            return Collections.emptyList();
        }

        // 对查询参数进行组装
        flowStatis = type.makeSearcherParam(searchModel, flowStatis);

        // 统计
        List<StatisResult> results = findData(flowStatis);
        // 为 list<StatisResult>赋0
        StatisTools.getZero(results);
        // 为 list<statisResult>赋ID和date
        return StatisTools.setTimes(results, flowStatis);

    }

    @Override
    public List<StatisResult> findNotPeriod(UserStatisModel searchModel, StatisResult flowStatis) {
        return findPeriod(searchModel, flowStatis);// 直接调用查询周期内统计
    }

    /**
     * Delegates unchanged, so the not-period and period totals come from the same query.
     */
    @Override
    public List<StatisResult> findNotPeriodWithTotal(UserStatisModel searchModel, StatisResult flowStatis) {
        return findPeriodWithTotal(searchModel, flowStatis);
    }

    private List<StatisResult> findData(StatisResult flowStatis) {
        // 查询当前已创建和已办结的流程实例个数统计
        List<StatisResult> instances = repository.findInstanceCount(flowStatis);

        // 查询流程操作数统计
        List<StatisResult> operate = repository.findOperateCount(flowStatis);

        // 查询所有流程列表，补全没有数据的流程
        List<StatisResult> workFlows = repository.findAllFlows(flowStatis);
        // Both count lists are padded against the same workFlows list before getInstanceOperate
        // merges them.
        StatisTools.makeFullJoin(instances, workFlows);
        StatisTools.makeFullJoin(operate, workFlows);

        // 对以上两个列表进行join
        return StatisTools.getInstanceOperate(instances, operate);

    }

}
