/*
 * Builds workflow time-consumption statistics in two forms: one list per whole flow and one per
 * flow node. Each method resolves the request's statistic-type code through StatisTimeType and
 * lets that type fill the query entity. It then runs one repository query for the rows and a
 * second one for the grand total. Every row's consumingCount is divided by 60 and formatted to two
 * decimals, and the row gets its share of the total as a percentage string. The node variant also
 * passes the rows through StatisTools.putData before that loop and StatisTools.sortData after it.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.ConsumingStatisFlowsRepository;
import com.evtetec.workflow.statis.service.IConsumingStatisFlowsService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流程耗时统计serviceImpl
 * 
 *
 */
@Service
public class ConsumingStatisFlowsServiceImpl extends CoreServiceImpl<ConsumingStatisFlowsRepository, StatisResult> implements
        IConsumingStatisFlowsService {

    /** 日志 **/
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumingStatisFlowsServiceImpl.class);

    /**
     * 查询流程耗时统计
     * 
     */
    @Override
    public List<QuantityStatisResult> findFlowsConsuming(UserStatisModel searchModel, StatisResult flowStatis) {
        // 判断是否有此状态
        String statisType = searchModel.getStatisType();
        // An unrecognised code yields null, and the method then returns an immutable empty list,
        // so callers must not add to the result.
        StatisTimeType type = StatisTimeType.findByCode(statisType);
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", statisType);
            return Collections.emptyList();
        }

        // 对查询参数进行组装
        flowStatis = type.makeSearcherParam(searchModel, flowStatis);

        // 查询流程耗时统计
        List<QuantityStatisResult> result = repository.findFlowsConsumingByAuto(flowStatis);

        // 获取所有流程的耗时之和
        float tConsuming = repository.findFlowsTotalConsuming(flowStatis);

        // 给流程耗时统计集合增加比例
        for (QuantityStatisResult csf : result) {
            // The share is taken from the raw count before that count is overwritten below: a row
            // of 90 against a total of 360 gives proportion 0.25, percentage "25.00" and
            // consumingCount "1.50".
            float consumingCount = Float.parseFloat(csf.getConsumingCount());
            float proportion = 0;
            // A total of 0 leaves the proportion at 0, and so does a zero row count; the check
            // below turns that into the plain string "0" rather than "0.00".
            if (tConsuming != 0) {
                proportion = consumingCount / tConsuming;
            }
            // 将时间转化为小时
            csf.setConsumingCount(String.format("%.2f", consumingCount / 60F).replace("%", ""));
            if (proportion == 0d) {
                csf.setPercentage("0");
            } else {
                csf.setPercentage(String.format("%.2f", proportion * 100F).replace("%", ""));
            }

        }
        return result;

    }

    /**
     * Works like findFlowsConsuming but per node, with putData before the percentages and sortData
     * last, so the sort sees the already converted count strings.
     */
    @Override
    public List<QuantityStatisResult> findFlowNodesConsuming(UserStatisModel searchModel, StatisResult flowStatis) {

        // 判断是否有此状态
        String statisType = searchModel.getStatisType();
        StatisTimeType type = StatisTimeType.findByCode(statisType);
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", statisType);
            return Collections.emptyList();
        }

        // 对查询参数进行组装
        flowStatis = type.makeSearcherParam(searchModel, flowStatis);

        // 查询流程环节耗时统计
        List<QuantityStatisResult> results = repository.findFlowNodesConsumingByAuto(flowStatis);

        // 获取所有节点耗时之和
        float tConsuming = repository.findFlowTotalConsuming(flowStatis);

        // 为list<StatisResult>赋时间date
        results = StatisTools.putData(results, flowStatis);

        // 给流程结点耗时统计集合增加比例
        for (QuantityStatisResult cons : results) {
            // The percentage must be set before the next statement replaces consumingCount with
            // the divided value; only a zero count is special-cased here.
            double consuming = Double.parseDouble(cons.getConsumingCount());
            if (consuming == 0d) {
                cons.setPercentage("0");
            } else {
                // 计算占比
                cons.setPercentage(String.format("%.2f", consuming / tConsuming * 100).replace("%", ""));
            }

            // 将时间转化为小时
            cons.setConsumingCount(String.format("%.2f", Double.parseDouble(cons.getConsumingCount()) / 60F));
        }

        // 为 list<statisResult>进行排序
        results = StatisTools.sortData(results, flowStatis);

        return results;
    }

}
