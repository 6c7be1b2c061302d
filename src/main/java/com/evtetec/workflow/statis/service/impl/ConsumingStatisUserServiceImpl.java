/*
 * Serves per-user time-consumption statistics: a summary per user, the detail rows for one
 * selected user, and a task list. Each method fills query parameters on the StatisResult entity.
 * The summary does this through a StatisTimeType resolved from the statistic-type code, while the
 * detail and task methods take the model's auto start and end times directly. The detail and task
 * methods fetch the user's total through findTotalByUser, turn each row's consumingCount into a
 * percentage of it, and then divide the count by 60. The summary instead copies the searched time
 * range onto every row.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.ConsumingStatisUserRepository;
import com.evtetec.workflow.statis.service.IConsumingStatisUserService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 人员耗时查询结果Service
 * 
 *
 */
@Service
public class ConsumingStatisUserServiceImpl extends CoreServiceImpl<ConsumingStatisUserRepository, StatisResult> implements
        IConsumingStatisUserService {

    /** 日志 **/
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumingStatisUserServiceImpl.class);

    /**
     * 查询个人所有已办耗时统计
     */
    @Override
    public List<QuantityStatisResult> findConsumingByUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 判断是否有此状态
        String statisType = searchModel.getStatisType();
        // Unknown codes return an immutable empty list after the warning.
        StatisTimeType type = StatisTimeType.findByCode(statisType);
		if (type == null) {
			LOGGER.warn("获取不到此种状态:{}", statisType);
			return Collections.emptyList();
		}

		// 对查询参数进行组装
		userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);

		// 查询个人所有已办耗时统计
		List<QuantityStatisResult> results = repository.findConsumingByUser(userStatisEntity);

		// 为list<StatisResult>赋时间date
		results = StatisTools.putByName(results, searchModel, userStatisEntity);
		// When putByName returns null, the null is passed through. Otherwise each row carries the
		// entity's start, end, sameStartTime and sameEndTime values.
		if (results != null) {
			for (QuantityStatisResult userStatis : results) {
				userStatis.setSameEndTime(userStatisEntity.getSameEndTime());
				userStatis.setSameStartTime(userStatisEntity.getSameStartTime());
				userStatis.setStartTime(userStatisEntity.getStartTime());
				userStatis.setEndTime(userStatisEntity.getEndTime());
			}
        }
        return results;
    }

    /**
     * 查询个人具体已办详细耗时
     */
    @Override
    public List<QuantityStatisResult> findConsumingBySingle(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 判断是否选择了人员
        if (userStatisEntity.getUserId() == null) {
            // Without a userId no query runs.
            LOGGER.warn("没有选择人员！");
            return Collections.emptyList();
        }

        // 对查询参数进行组装
        userStatisEntity.setStartTime(searchModel.getAutoStartTime());
        // This method and findTasks take the range straight from autoStartTime and autoEndTime
        // rather than resolving a StatisTimeType.
        userStatisEntity.setEndTime(searchModel.getAutoEndTime());

        // 查询个人具体已办详细耗时
		List<QuantityStatisResult> results = repository.findConsumingBySingle(userStatisEntity);
		
		// 获取某个人所有已办的耗时，用于后面的算占比
		float totalCon = repository.findTotalByUser(userStatisEntity);
		
        // 给结果增加比例
        for (QuantityStatisResult cons : results) {
            // A zero count gets "0", and a non-zero count against a total of 0 keeps whatever
            // percentage it already had. For example, 30 of a total of 120 gives "25.00", and then
            // consumingCount becomes "0.50".
            double consuming = Double.parseDouble(cons.getConsumingCount());
            // 设置占比，总耗时为0时不设置
            if (consuming == 0d) {
                cons.setPercentage("0");
            } else if (totalCon != 0) {
            	cons.setPercentage(String.format("%.2f", consuming / totalCon * 100).replace("%", ""));
			}

            // 将时间转化为小时
            cons.setConsumingCount(String.format("%.2f", Double.parseDouble(cons.getConsumingCount()) / 60F));
        }

		// 为list<StatisResult>赋时间和人员ID
		if (results != null) {
			// Each row gets the searched range and the selected userId.
			for (QuantityStatisResult userStatis : results) {
				userStatis.setStartTime(userStatisEntity.getStartTime());
				userStatis.setEndTime(userStatisEntity.getEndTime());
				userStatis.setUserId(userStatisEntity.getUserId());
			}
		}
		return results;

	}

	/**
	 * Runs with no userId or type check. Rows pass through putData before the percentage loop and
	 * sortData after it, and follow the same percentage rules as findConsumingBySingle.
	 */
	@Override
	public List<QuantityStatisResult> findTasks(UserStatisModel searchModel, StatisResult userStatisEntity) {

		// 对查询参数进行组装
		userStatisEntity.setStartTime(searchModel.getAutoStartTime());
		userStatisEntity.setEndTime(searchModel.getAutoEndTime());

		List<QuantityStatisResult> results = repository.findTasks(userStatisEntity);

		// 为list<StatisResult>赋时间date
		results = StatisTools.putData(results, userStatisEntity);

		// 获取某个人所有已办的耗时，用于后面的算占比
		float totalCon = repository.findTotalByUser(userStatisEntity);

		// 给结果增加比例
		for (QuantityStatisResult cons : results) {
			double consuming = Double.parseDouble(cons.getConsumingCount());
			// 设置占比，总耗时为0时不设置
			if (consuming == 0d) {
				cons.setPercentage("0");
			} else if (totalCon != 0) {
				cons.setPercentage(String.format("%.2f", consuming / totalCon * 100).replace("%", ""));
			}

			// 将时间转化为小时
			cons.setConsumingCount(String.format("%.2f", Double.parseDouble(cons.getConsumingCount()) / 60F));
		}

		// 为 list<statisResult>进行排序
		results = StatisTools.sortData(results, userStatisEntity);

		return results;

	}

}
