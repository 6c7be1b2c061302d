/*
 * Builds per-period flow counts (approval, create and finish) for the time granularity chosen by
 * the search model's statistic type. For quarter and month, getTime widens the parameter object to
 * a whole year and the repository returns only the periods that have data. getData then pads the
 * missing periods with zero rows, and timeSort orders them; quarters then get localized labels.
 * Any other recognised type is passed through StatisTimeType.makeSearcherParam to one generic
 * query, and the first row of that result is labelled with the requested time. An unrecognised
 * type yields an empty list.
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.statis.entity.QuantityStatisFlows;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.QuantityStatisFlowsRepository;
import com.evtetec.workflow.statis.service.IQuantityStatisFlowsService;
import com.evtetec.workflow.statis.util.StatisTimeType;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流程数量统计Service
 * 
 * 
 */
@Service
public class QuantityStatisFlowsServiceImpl extends CoreServiceImpl<QuantityStatisFlowsRepository, StatisResult>
		implements IQuantityStatisFlowsService {

	private static final Logger LOGGER = LoggerFactory.getLogger(QuantityStatisFlowsServiceImpl.class);

	@Override
	public List<QuantityStatisFlows> findByFlows(UserStatisModel searchModel, StatisResult flowStatis) {
		String statisType = searchModel.getStatisType();
		StatisTimeType type = StatisTimeType.findByCode(statisType);
		// A null type is logged and answered with an empty list, so the branches below only ever
		// see a recognised code.
		if (type == null) {
			LOGGER.warn("获取不到此种状态:{}", statisType);
			return Collections.emptyList();
		}
		List<QuantityStatisFlows> results = null;
		if (statisType.equals("quarter")) {
			// 按季度统计
			String year = searchModel.getQuarterYear();
			// The year's bounds overwrite the start and end times on the caller's parameter
			// object, and the query then reads that same object.
			flowStatis = getTime(year, flowStatis);
			results = repository.findFlowsByQuarter(flowStatis);
			// 按照初始化的Map进行对比,赋零
			Map<String, String> quarterMap = new HashMap<String, String>();
			quarterMap.put("1", "0");
			quarterMap.put("2", "0");
			quarterMap.put("3", "0");
			quarterMap.put("4", "0");
			results = getData(quarterMap, results);
			// 调用按时间排序
			timeSort(results);
			// 配置国际化
			for (QuantityStatisFlows entity : results) {
				// Labels are replaced only after sorting, because the sort compares the raw codes
				// "1" to "4"; code 2, for example, becomes the key timeInitQuarter2 in the
				// statis-common bundle.
				entity.setStatisTime(Hi18n.getVal("statis-common", "timeInitQuarter" + entity.getStatisTime()));
			}

		} else if (statisType.equals("month")) {
			// 按月统计
			String year = searchModel.getMonthYear();
			flowStatis = getTime(year, flowStatis);
			results = repository.findFlowsByMonth(flowStatis);
			// Keys are zero-padded so that string comparison in timeSort orders them as months,
			// for example "09" before "10".
			Map<String, String> yearMap = new HashMap<String, String>();
			yearMap.put("01", "0");
			yearMap.put("02", "0");
			yearMap.put("03", "0");
			yearMap.put("04", "0");
			yearMap.put("05", "0");
			yearMap.put("06", "0");
			yearMap.put("07", "0");
			yearMap.put("08", "0");
			yearMap.put("09", "0");
			yearMap.put("10", "0");
			yearMap.put("11", "0");
			yearMap.put("12", "0");
			// 按照初始化的Map进行对比,赋零
			results = getData(yearMap, results);
			// 调用按月排序
			timeSort(results);
			for (QuantityStatisFlows entity : results) {
				entity.setStatisTime(entity.getStatisTime());
			}
		} else {
			flowStatis = type.makeSearcherParam(searchModel, flowStatis);
			results = repository.findFlowsByAuto(flowStatis);

			// 从results中选出来第一个,把他的时间转为查询出来的时间
			if (statisType.equals("day")) {
				// The generic query's first row is relabelled with the period the user asked for:
				// the day, the year, or start~end for a custom range.
				results.get(0).setStatisTime(searchModel.getDayTime());
			} else if (statisType.equals("year")) {
				results.get(0).setStatisTime(searchModel.getYearYear());
			} else {
				results.get(0).setStatisTime(searchModel.getAutoStartTime() + "~" + searchModel.getAutoEndTime());
			}

		}
		return results;
	}

	/*
	 * 用于对List进行排序--按照时间(1,2,3.,,12)
	 */
	public static void timeSort(List<QuantityStatisFlows> results) {
		Collections.sort(results, new Comparator<QuantityStatisFlows>() {
			@Override
			public int compare(QuantityStatisFlows o1, QuantityStatisFlows o2) {
				// Compares the time labels as strings. This gives numeric order only while every
				// label has the same width, as the padded month keys and the single-digit quarter
				// keys do.
				return o1.getStatisTime().compareTo(o2.getStatisTime());
			}
		});
	}

	/*
	 * 得到按年份统计的查询时间 获得该年的第一天和最后一天
	 */
	public StatisResult getTime(String year, StatisResult flowStatis) {
		// For a given year string, the start is the first day of that year's January and the end
		// is the last day of its December, each formatted by DateUtil.formatDateTime.
		Date startTime = DateUtil.getFirstDateOfMonth(DateUtil.getDate(year + "-01", "yyyy-MM"));
		Date endTime = DateUtil.getLastDateOfMonth(DateUtil.getDate(year + "-12", "yyyy-MM"));
		flowStatis.setStartTime(DateUtil.formatDateTime(startTime));
		flowStatis.setEndTime(DateUtil.formatDateTime(endTime));
		return flowStatis;
	}

	/*
	 * 利用Map得到季度或者月分的数据
	 */
	public List<QuantityStatisFlows> getData(Map<String, String> tempMap, List<QuantityStatisFlows> results) {

		for (QuantityStatisFlows entity : results) {
			// Trimming first lets a code with surrounding spaces still equal a map key.
			entity.setStatisTime(entity.getStatisTime().trim());
		}

		for (Map.Entry<String, String> map : tempMap.entrySet()) {
			for (QuantityStatisFlows entity : results) {
				if (map.getKey().equals(entity.getStatisTime())) {
					entity.setStatisTime(entity.getStatisTime());
					// Marking the entry lets the check below tell found periods from missing ones;
					// the caller's map is left marked.
					map.setValue("1");
					break;
				}
			}
			// 如果没查到就新增一条
			if (map.getValue().equals("0")) {
				QuantityStatisFlows tempFlow = new QuantityStatisFlows();
				tempFlow.setApprovalCount("0");
				tempFlow.setCreateCount("0");
				tempFlow.setFinishCount("0");
				tempFlow.setStatisTime(map.getKey());
				results.add(tempFlow);

			}
		}

		return results;
	}

}
