/*
 * Computes workload statistics for a set of selected users, per-flow workload for one user, and
 * per-flow task ratios. Each method resolves a StatisTimeType from the search model, lets it fill
 * the parameter object, stamps the current time on it and queries the repository. The per-user and
 * per-flow methods run a second query for created-flow counts and copy each count onto the row
 * with the same user or flow id. Missing users or an unknown type are logged and answered with an
 * empty list.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.QuantityStatisUserRepository;
import com.evtetec.workflow.statis.service.IQuantityStatisUserService;
import com.evtetec.workflow.statis.util.StatisTimeType;
import com.evtetec.workflow.statis.util.StatisTools;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 用户数量统计Service
 * 
 * 
 */
@Service
public class QuantityStatisUserServiceImpl extends CoreServiceImpl<QuantityStatisUserRepository, StatisResult>
		implements IQuantityStatisUserService {

	private static final Logger LOGGER = LoggerFactory.getLogger(QuantityStatisUserServiceImpl.class);
	/**
	 * Log template shared by all three methods; the placeholder takes the unrecognised statistic
	 * type.
	 */
	private static final String NOSTATUS = "获取不到此种状态:{}";

	@Override
	public List<QuantityStatisResult> findWorkloadByUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
		// 判断是否为空
		if (userStatisEntity.getUseridList() == null || userStatisEntity.getUseridList().isEmpty()) {
			LOGGER.warn("没有选择人员！");
			return Collections.emptyList();
		}
		StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
		if (type == null) {
			LOGGER.warn(NOSTATUS, searchModel.getStatisType());
			return Collections.emptyList();
		}

		// 自动工厂管理
		userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
		// The time is set on the object that makeSearcherParam returned, which is the one passed
		// to both queries.
		userStatisEntity.setNowTime(new Date());

		// 获取该用户的工作量:待办,已办,办结,传阅
		List<QuantityStatisResult> results = repository.findWorkloadByUser(userStatisEntity);

		// 获取创建的流程的数量
		List<QuantityStatisResult> createCount = repository.findCreateCountByUser(userStatisEntity);
		// 合并两个集合
		for (QuantityStatisResult quantityStatisResult : results) {
			// Nested scan: each workload row looks for its user among the create-count rows and
			// takes the first match. Rows with no match keep null until the default below.
			for (QuantityStatisResult quantityStatis : createCount) {
				// 如果ID一样就赋值
				if (quantityStatisResult.getUserId().equals(quantityStatis.getUserId())) {
					quantityStatisResult.setCreateCount(quantityStatis.getCreateCount());
					break;
				}
			}
			// 如果CreateCount为空,就赋值0
			if (quantityStatisResult.getCreateCount() == null) {
				quantityStatisResult.setCreateCount("0");
			}
		}

		// putByName post-processes the merged rows using the search model and the parameters, and
		// its return value replaces the list.
		results = StatisTools.putByName(results, searchModel, userStatisEntity);

		return results;

	}

	@Override
	public List<QuantityStatisResult> findWorkloadBySingle(UserStatisModel searchModel, StatisResult userStatisEntity) {
		// 判断是否为空
		if (userStatisEntity.getUserId() == null) {
			LOGGER.warn("没有选择人员！");
			return Collections.emptyList();
		}

		StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
		if (type == null) {
			LOGGER.warn(NOSTATUS, searchModel.getStatisType());
			return Collections.emptyList();
		}
		// 得到自动工厂
		userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
		userStatisEntity.setNowTime(new Date());

		// 获取该用户的某一流程的数量:待办,已办,办结,传阅
		List<QuantityStatisResult> results = repository.findWorkloadBySingle(userStatisEntity);
		// 根据流程ID为单位获取在这段时间内这个用户创建的个数
		List<QuantityStatisResult> createCount = repository.findcreateCountBySingle(userStatisEntity);

		// 合并两个集合
		for (QuantityStatisResult quantityStatisResult : results) {
			for (QuantityStatisResult quantityStatis : createCount) {
				// 如果ID一样就赋值
				if (quantityStatisResult.getFlowId().equals(quantityStatis.getFlowId())) {
					quantityStatisResult.setCreateCount(quantityStatis.getCreateCount());
					break;
				}
			}
		}

		return results;

	}

	@Override
	public List<QuantityStatisResult> findTasks(UserStatisModel searchModel, StatisResult userStatisEntity) {
		StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
		if (type == null) {
			LOGGER.warn(NOSTATUS, searchModel.getStatisType());
			return Collections.emptyList();
		}
		// 得到自动工厂
		userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
		userStatisEntity.setNowTime(new Date());

		// 获得所有统计流程的完成率和预期时间与实际时间的比率
		List<QuantityStatisResult> results = repository.findTasks(userStatisEntity);

		// putData runs before sortData, and each returns the list that the next step uses.
		results = StatisTools.putData(results, userStatisEntity);
		results = StatisTools.sortData(results, userStatisEntity);

		return results;
	}

}
