/*
 * Builds a warning list of open workflow tasks. One SQL query joins tasks with their tracks and
 * with the flow name from the latest definition version, optionally narrowed to one flow and to a
 * title or flow-name search. Each row is then checked in Java against its flow and node deadlines
 * and its warning day count. Rows that pass become InstanceStatisSub entries with status "warn",
 * carrying the track and node ids used to open the task.
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.tools.StringUtil;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;
import com.evtetec.workflow.statis.repository.InstanceStatisSubRepository;
import com.evtetec.workflow.statis.service.IInstanceSubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 实例统计 ServiceImpl
 * 
 * 
 */
@Service
public class InstanceStatisSubServiceImpl extends CoreServiceImpl<InstanceStatisSubRepository, InstanceStatisSub>
		implements IInstanceSubService {

	@Override
	public List<InstanceStatisSub> findSubWarn(String dbIdentifier, String flowId, String search) {
		Persistence access = ThirdAdapterFactory.getPersistenceInstance();
		// The inner select A pairs each task with its track row; the flow name falls back to the
		// flow id when no definition matches.
		String sqlWarnsPre = "SELECT A.ID, " + "CASE WHEN B.FLOWNAME IS NOT NULL THEN B.FLOWNAME ELSE A.FLOWID END AS FLOWNAME, "
				+ "A.TITLE, A.NODENAME, A.VERSION, A.TRACKID, A.NODEID, A.WARINGDATE, A.FLOWLIMITDATE,"
				+ "A.FLOWLIMITTIME, A.NODELIMITTIME, A.NODELIMITDATE, A.RECEIVETIME "
				+ "FROM (SELECT T.FLOWID, T.WORKID AS ID, T.TRACKID, T.TITLE,"
				+ "T.NODENAME, T.NODEID, TA.VERSION, TA.FLOWSTATUS AS STATUS, T.WARINGDATE, T.FLOWLIMITDATE, T.FLOWLIMITTIME,"
				+ "T.NODELIMITTIME, T.NODELIMITDATE, T.RECEIVETIME "
				+ "FROM TW_HZ_TASK T, TW_HZ_TRACK TA WHERE T.WORKID = TA.WORKID AND T.TRACKID = TA.ID ";
		// Parameters are bound to the ? marks in order, so flowId must be added before any search
		// term.
		List<String> params = Lists.newArrayList();
		if (flowId != null) {
			// With a flowId, A is filtered to that flow and B holds the latest version of each
			// flow definition; the trailing WHERE keeps only rows whose flow has a definition.
			sqlWarnsPre = sqlWarnsPre + " AND FLOWID = ?) A LEFT JOIN (SELECT FLOWID, FLOWNAME FROM TW_HZ_FLOW_DEF T "
					+ "WHERE T.VERSION = (SELECT MAX(INNERT.VERSION)FROM TW_HZ_FLOW_DEF INNERT WHERE INNERT.FLOWID = T.FLOWID))B "
					+ "ON A.FLOWID = B.FLOWID WHERE A.FLOWID = B.FLOWID";
			params.add(flowId);
		} else {
			// Without a flowId, WHERE 1 = 1 lets the search clause below start with AND.
			sqlWarnsPre = sqlWarnsPre + ") A LEFT JOIN (SELECT FLOWID, FLOWNAME FROM TW_HZ_FLOW_DEF T WHERE T.VERSION = "
					+ "(SELECT MAX(INNERT.VERSION)FROM TW_HZ_FLOW_DEF INNERT WHERE INNERT.FLOWID = T.FLOWID))B "
					+ "ON A.FLOWID = B.FLOWID WHERE 1 = 1";

		}

		// 如果查询条件不为空,则加筛选项
		if (StringUtil.hasValue(search)) {
			sqlWarnsPre = sqlWarnsPre + " AND ( A.TITLE LIKE ? ";
			// The flow name is searched only when no flowId narrows the query; then two identical
			// %search% values are bound, one per LIKE.
			if (!StringUtil.hasValue(flowId)) {
				sqlWarnsPre = sqlWarnsPre + "  OR FLOWNAME LIKE ? )";
				params.add("%" + search + "%");
			} else {
				sqlWarnsPre = sqlWarnsPre + " )";
			}
			params.add("%" + search + "%");
		}

		// Rows come back as maps, and the code below reads them with lower-case keys.
		List<Map<String, Object>> lstWarnsPreAll = access.getMultiMap(sqlWarnsPre, params, dbIdentifier);
		List<InstanceStatisSub> lists = new ArrayList<InstanceStatisSub>();
		if (lstWarnsPreAll != null) {
			if (!lstWarnsPreAll.isEmpty()) {
				for (Map<String, Object> mapWarns : lstWarnsPreAll) {

					String flowlimittime = String.valueOf(mapWarns.get("flowlimittime"));
					String nodelimittime = String.valueOf(mapWarns.get("nodelimittime"));
					String waringdate = String.valueOf(mapWarns.get("waringdate")); // 紧急程度的限制天数

					String flowlimitdate = String.valueOf(mapWarns.get("flowlimitdate"));

					String receivetime = String.valueOf(mapWarns.get("receivetime")); // 接收时间

					// A task counts as current when its flow and node deadline times are after
					// now.
					boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
					boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());

					boolean isFLowLimitDate = false;
					if (StringUtil.hasValue(flowlimitdate)) {
						// A flow limit date of 0 is accepted in place of an unexpired flow
						// deadline time.
						isFLowLimitDate = (Integer.parseInt(flowlimitdate) == 0);
					}

					boolean isWarnDate = false;
					if (StringUtil.hasValue(waringdate)) {
						// Only a positive warning day count enables the warning.
						isWarnDate = (Integer.parseInt(waringdate) > 0);
					}
					if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate) {

						// The row is reported once DateUtil.getSubtractDate of now and the receive
						// time reaches the warning count; with waringdate 3, a result of 3 or 4
						// qualifies and 2 does not.
						if (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) >= Integer.parseInt(waringdate)) {

							InstanceStatisSub instanceStatisSub = new InstanceStatisSub();
							instanceStatisSub.setSeqId((String) mapWarns.get("id"));
							instanceStatisSub.setTitle((String) mapWarns.get("title"));
							instanceStatisSub.setFlowName((String) mapWarns.get("flowname"));
							instanceStatisSub.setNodeName((String) mapWarns.get("nodename"));
							instanceStatisSub.setVer(String.valueOf(mapWarns.get("version")));
							instanceStatisSub.setStatus("warn");// 预警状态

							// 用于打开待办页面
							instanceStatisSub.setTrackId((String) mapWarns.get("trackid")); // 轨迹
							instanceStatisSub.setNodeId((String) mapWarns.get("nodeid")); // 节点
							lists.add(instanceStatisSub);

						}
					}
				}
			}
		}
		return lists;
	}
}
