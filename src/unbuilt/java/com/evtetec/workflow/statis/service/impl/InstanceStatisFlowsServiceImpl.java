/*
 * Builds the per-flow instance statistics list. findParam gives the counts of each flow that has
 * instances, and findWarnCount recounts warnings for each of those flows from the task and track
 * tables. Flows from repository.findFlows that are not already in the list are appended with every
 * count "0". findStatusFlowsWithTotal adds a final row that sums each count over the list; counts
 * are carried as decimal strings and parsed back to int for that total.
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.tools.StringUtil;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;
import com.evtetec.workflow.statis.repository.InstanceStatisFlowsRepository;
import com.evtetec.workflow.statis.service.IInstanceStatisFlowsService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 按流程查询流程实例Service
 * 
 *
 */
@Service
public class InstanceStatisFlowsServiceImpl extends CoreServiceImpl<InstanceStatisFlowsRepository, InstanceStatisFlows> implements IInstanceStatisFlowsService {

    @Override
    public List<InstanceStatisFlows> findStatusFlowsWithTotal(InstanceStatisFlows byFlowsEntity) {
        // Each count has to be an integer string, because Integer.parseInt throws
        // NumberFormatException otherwise; the zero-filled rows meet this.
        List<InstanceStatisFlows> result = findStatusFlowsWithOutTotal(byFlowsEntity);
        int normalCount = 0;
        int warnCount = 0;
        int extendedCount = 0;
        int pauseCount = 0;
        int revokesCount = 0;
        int exceptionCount = 0;
        // 创建总计Entity
        InstanceStatisFlows totalEntity;
        // 遍历result集合，累加单个数量值
        if (result != null) {
            for (InstanceStatisFlows statusFlowsEntity : result) {
                normalCount += Integer.parseInt(statusFlowsEntity.getNormalCount());
                warnCount += Integer.parseInt(statusFlowsEntity.getWarnCount());
                extendedCount += Integer.parseInt(statusFlowsEntity.getExtendedCount());
                pauseCount += Integer.parseInt(statusFlowsEntity.getPauseCount());
                revokesCount += Integer.parseInt(statusFlowsEntity.getRevokesCount());
                exceptionCount += Integer.parseInt(statusFlowsEntity.getExceptionCount());
            }
        }
        // For example, rows with normal counts "2" and "3" give a total row with "5". Its rowId is
        // the number of rows before it, here "2", and its flow name is the localized total label.
        totalEntity = new InstanceStatisFlows();
        totalEntity.setExceptionCount(Integer.toString(exceptionCount));
        totalEntity.setExtendedCount(Integer.toString(extendedCount));
        totalEntity.setFlowName(Hi18n.getVal("instance-status", "columnsCount"));
        totalEntity.setNormalCount(Integer.toString(normalCount));
        totalEntity.setPauseCount(Integer.toString(pauseCount));
        totalEntity.setRecycle("0");
        totalEntity.setRevokesCount(Integer.toString(revokesCount));
        totalEntity.setRowId(Integer.toString(result.size()));
        totalEntity.setWarnCount(Integer.toString(warnCount));

        result.add(totalEntity);
        return result;
    }

	/**
	 * 按流程查询流程实例，并逐个流程查询警告实例数
	 */
    @Override
    public List<InstanceStatisFlows> findStatusFlowsWithOutTotal(InstanceStatisFlows byFlowsEntity) {
        // 按流程查询流程实例
        byFlowsEntity.setNowTime(new Date());
        // nowTime is set just before the query so that it sees the current time.
        List<InstanceStatisFlows> result = findParam(byFlowsEntity);

		// Warnings are counted in the current tenant's database.
		String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
		
        // 循环查询各流程下的警告数量
        for (InstanceStatisFlows instanceItem : result) {
			InstanceStatisFlows warnStatis = findWarnCount(dbIdentifier, instanceItem.getFlowId());
			// Replaces the warn count that findParam returned with the recount.
			instanceItem.setWarnCount(warnStatis.getWarnCount());
        }
        // Of these repository flows, the ones already in result are removed below and the rest are
        // appended with zero counts.
        List<InstanceStatisFlows> flows = repository.findFlows(byFlowsEntity);

        // 如果查询流程实例结果中没有，则赋0
        for (InstanceStatisFlows instanceItem : result) {
            for (int i = 0; i < flows.size(); i++) {
                InstanceStatisFlows operateItem = flows.get(i);
                if (Objects.equal(instanceItem.getFlowId(), operateItem.getFlowId())) {
                    // Removes only the first match for each result row and then stops scanning, so
                    // a flow listed twice in flows keeps its second copy.
                    flows.remove(i);
                    break;
                }
            }
        }
        // For example, flows A, B and C with result holding A leaves B and C, each appended with
        // every count "0".
        for (InstanceStatisFlows instanceItem : flows) {
            instanceItem.setExceptionCount("0");
            instanceItem.setExtendedCount("0");
            instanceItem.setNormalCount("0");
            instanceItem.setPauseCount("0");
            instanceItem.setWarnCount("0");
            instanceItem.setRevokesCount("0");
            result.add(instanceItem);
        }

        return result;
    }
    
	@Override
	public InstanceStatisFlows findWarnCount(String dbIdentifier, String flowId) {
		// 流程实例警告数量查询
		Persistence access = ThirdAdapterFactory.getPersistenceInstance();
		// Single quotes in the flow id are doubled so that the id stays inside the SQL string
		// literal. The query returns one row per task of the flow, joined to its track.
		String sqlWarnsPre = "SELECT T.FLOWID,T.RECEIVETIME,T.FLOWNAME, 'WARN' STATUS, T.FLOWLIMITTIME,T.NODELIMITTIME ,T.WARINGDATE,T.FLOWLIMITDATE   " + 
                "FROM TW_HZ_TASK T, TW_HZ_TRACK TA  " + 
                "WHERE T.WORKID = TA.WORKID  " + 
                "AND T.TRACKID = TA.ID " +
                "AND T.FLOWID='" + String.valueOf(flowId).replace("'", "''") + "'";

		List<Map<String, Object>> lstWarnsPreAll = access.getMultiMap(sqlWarnsPre, null, dbIdentifier);

		// 统计警告实例数
		int iWarnsCount = 0;
		InstanceStatisFlows instanceFlow = new InstanceStatisFlows();

		// With no rows, the returned entity holds only warnCount "0", with no flow id or name.
		if (lstWarnsPreAll != null && !lstWarnsPreAll.isEmpty()) {
			// 赋值流程id、name
			instanceFlow.setFlowId(flowId);
			instanceFlow.setFlowName(lstWarnsPreAll.get(0).get("flowname").toString());

			for (Map<String, Object> mapWarns : lstWarnsPreAll) {
				String flowlimittime = String.valueOf(mapWarns.get("flowlimittime"));
				String nodelimittime = String.valueOf(mapWarns.get("nodelimittime"));
				String waringdate = String.valueOf(mapWarns.get("waringdate"));
				String flowlimitdate = String.valueOf(mapWarns.get("flowlimitdate"));
				String receivetime = String.valueOf(mapWarns.get("receivetime"));
				
				// Each limit counts as still open when its time is after the current time.
				boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
				boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
				boolean isFLowLimitDate = false;
				if (StringUtil.hasValue(flowlimitdate)) {
					isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0;
				}

				boolean isWarnDate = false;
				if (StringUtil.hasValue(waringdate)) {
					isWarnDate = Integer.parseInt(waringdate) > 0;
				}

				// A task counts as a warning when four things hold: the flow limit date is 0 or
				// the flow limit time is still ahead; the node limit time is still ahead;
				// waringdate is positive; and getSubtractDate of now and the receive time is at
				// least waringdate. For example, waringdate "3" needs a result of 3 or more.
				if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate && DateUtil.getSubtractDate(DateUtil.getNow(),receivetime) >= Integer.parseInt(waringdate)) {
					// 流程限制时间未设置、节点限制时间未设置、警告信息已设置、到接收时间的差为警告信息设置时间，则为警告状态
					iWarnsCount = iWarnsCount + 1;
				}
			}
		}
		// The count is stored as a string, like the other counts of the entity.
		instanceFlow.setWarnCount(String.valueOf(iWarnsCount));
		return instanceFlow;
	}

}
