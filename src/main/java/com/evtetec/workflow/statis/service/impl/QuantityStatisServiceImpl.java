/*
 * Returns hot-flow statistics for the period described by the search model. The statistic type
 * selects a StatisTimeType, which fills the query parameters on the given result object before the
 * repository query runs. An unrecognised type is logged and yields an empty list.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.statis.entity.HotFlow;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.QuantityStatisRepository;
import com.evtetec.workflow.statis.service.IQuantityStatisService;
import com.evtetec.workflow.statis.util.StatisTimeType;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 数量统计Service
 * 
 * 
 */
@Service
public class QuantityStatisServiceImpl extends CoreServiceImpl<QuantityStatisRepository, StatisResult>
		implements IQuantityStatisService {

	private static final Logger LOGGER = LoggerFactory.getLogger(QuantityStatisServiceImpl.class);

	@Override
	public List<HotFlow> findHotFlow(UserStatisModel searchModel, StatisResult flowStatis) {
		String statisType = searchModel.getStatisType();
		StatisTimeType type = StatisTimeType.findByCode(statisType);
		if (type == null) {
			LOGGER.warn("获取不到此种状态:{}", statisType);
			return Collections.emptyList();
		}
		// The returned parameter object replaces the argument, so the query sees whatever
		// makeSearcherParam set.
		flowStatis = type.makeSearcherParam(searchModel, flowStatis);
		return repository.findHotFlow(flowStatis);
	}
}
