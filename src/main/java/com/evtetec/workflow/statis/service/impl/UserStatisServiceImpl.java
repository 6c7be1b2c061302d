/*
 * Produces per-period user statistics. findPeriodUser resolves the statistic type and lets it fill
 * the query parameters. findData then merges instance counts with operation counts, after which
 * StatisTools fills zero values and sets the time labels. The WithTotal variants append a total
 * row. The NotPeriod methods delegate unchanged to the period methods, so both families return
 * identical results.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.UserStatisRepository;
import com.evtetec.workflow.statis.service.IUserStatisService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 用户统计Service
 * 
 * 
 */
@Service
public class UserStatisServiceImpl extends CoreServiceImpl<UserStatisRepository, StatisResult>
		implements IUserStatisService {

	private static final Logger LOGGER = LoggerFactory.getLogger(UserStatisServiceImpl.class);

	@Override
	public List<StatisResult> findPeriodUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
		String statisType = searchModel.getStatisType();
		StatisTimeType type = StatisTimeType.findByCode(statisType);

		if (type == null) {
			LOGGER.warn("获取不到此种状态:{}", statisType);
			return Collections.emptyList();
		}
		// 生成查询参数
		userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);

		// 获取数据
		List<StatisResult> results = findData(userStatisEntity);
		// 设置中间值
		StatisTools.getZero(results);

		return StatisTools.setTimes(results, userStatisEntity);
	}

	@Override
	public List<StatisResult> findPeriodWithTotal(UserStatisModel searchModel, StatisResult userStatisEntity) {
		// The copy makes the list writable for the total row, because the early return in
		// findPeriodUser is Collections.emptyList(), which rejects add. getTotal reads the copy
		// before its row is appended at the end.
		List<StatisResult> result = new ArrayList<StatisResult>(findPeriodUser(searchModel, userStatisEntity));
		// 添加总计
		result.add(StatisTools.getTotal(result));
		return result;
	}

	@Override
	public List<StatisResult> findNotPeriodUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
		return findPeriodUser(searchModel, userStatisEntity);
	}

	@Override
	public List<StatisResult> findNotPeriodWithTotal(UserStatisModel searchModel, StatisResult userStatisEntity) {
		return findPeriodWithTotal(searchModel, userStatisEntity);
	}

	/*
	 * 获取实例与操作次数结果集
	 */
	private List<StatisResult> findData(StatisResult flowStatis) {
		// 默认是工作量统计报表,有效实例数
		List<StatisResult> instances = repository.findInstanceCount(flowStatis);
		// 判断instances是否有值
		if (instances != null && !instances.isEmpty()) {
			// 所有都赋值给userId
			for (StatisResult instance : instances) {
				// Every instance row takes the requested user id before merging; a null or empty
				// list skips this step and is handed on as it is.
				instance.setUserId(flowStatis.getUserId());
			}
		}

		// 合并
		List<StatisResult> operate = repository.findOperateCount(flowStatis);
		// StatisTools.getInstanceOperate combines the instance rows with the operation-count rows
		// into the single list that findPeriodUser post-processes.
		return StatisTools.getInstanceOperate(instances, operate);
	}
}
