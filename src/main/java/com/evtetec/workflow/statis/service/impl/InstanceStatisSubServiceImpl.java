/*
 * Finds task rows whose warning threshold has been reached and feeds their work ids into the paged
 * statistics query. findSubWarn builds SQL over tasks, tracks and the newest flow definitions,
 * runs it through the persistence adapter for a given database identifier, then filters each row
 * in Java against its limit and warning values. findSubWarnInstanceStatisIds runs it for the
 * current tenant and keeps the ids, and findSubByFlows merges those with extended-instance ids
 * before the paged lookup, unless the status asked for is "extended".
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;
import com.evtetec.workflow.statis.repository.InstanceStatisSubRepository;
import com.evtetec.workflow.statis.service.IInstanceSubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 流程实例统计Service实现类
 */

@Service
public class InstanceStatisSubServiceImpl extends CoreServiceImpl<InstanceStatisSubRepository, InstanceStatisSub> implements IInstanceSubService {

    /**
     * 查询未结束流程实例中的预警实例
     * <p>
     * 描述：
     * 流程未超时（流程限定日期为0或流程限定时间晚于当前时刻）  并且
     * 节点限定时间晚于当前时刻  并且
     * 预警值大于0且接收至今的间隔不小于预警值 则预警
     */
    @Override
    public List<InstanceStatisSub> findSubWarn(String dbIdentifier, String flowId, String search) {
        Persistence persistence = ThirdAdapterFactory.getPersistenceInstance();

        // Subquery A pairs each task with its track by both work id and track id; the string stays
        // open inside A, so each branch below must close it. Subquery B gives the flow name of
        // each flow's highest definition version, and the CASE falls back to the flow id when no
        // name is found.
        String sqlWarnsPre = "SELECT A.ID, CASE WHEN B.FLOWNAME IS NOT NULL THEN B.FLOWNAME ELSE A.FLOWID END AS FLOWNAME, A.TITLE, A.NODENAME, A.VERSION, A.TRACKID, A.NODEID, A.WARINGDATE, A.FLOWLIMITDATE,"
                + "A.FLOWLIMITTIME, A.NODELIMITTIME, A.NODELIMITDATE, A.RECEIVETIME "
                + "FROM (SELECT T.FLOWID, T.WORKID AS ID, T.TRACKID, T.TITLE,"
                + "T.NODENAME, T.NODEID, TA.VERSION, TA.FLOWSTATUS AS STATUS, T.WARINGDATE, T.FLOWLIMITDATE, T.FLOWLIMITTIME,"
                + "T.NODELIMITTIME, T.NODELIMITDATE, T.RECEIVETIME "
                + "FROM TW_HZ_TASK T, TW_HZ_TRACK TA "
                + "WHERE T.WORKID = TA.WORKID AND T.TRACKID = TA.ID ";

        List<String> params = Lists.newArrayList();

        // Here the outer WHERE A.FLOWID = B.FLOWID drops rows whose flow has no definition, so the
        // left join acts as an inner join.
        if (flowId != null) {
            //指定流程进行统计，匹配当前流程节点属于当前流程ID
            sqlWarnsPre = sqlWarnsPre + " AND FLOWID = ?) A LEFT JOIN (SELECT FLOWID, FLOWNAME FROM TW_HZ_FLOW_DEF T "
                    + "WHERE T.VERSION = (SELECT MAX(INNERT.VERSION)FROM TW_HZ_FLOW_DEF INNERT WHERE INNERT.FLOWID = T.FLOWID))B "
                    + "ON A.FLOWID = B.FLOWID WHERE A.FLOWID = B.FLOWID";
            params.add(flowId);
        } else {
            // WHERE 1 = 1 lets the search clause below begin with AND.
            sqlWarnsPre += ") A LEFT JOIN (SELECT FLOWID, FLOWNAME FROM TW_HZ_FLOW_DEF T WHERE T.VERSION = "
                    + "(SELECT MAX(INNERT.VERSION)FROM TW_HZ_FLOW_DEF INNERT WHERE INNERT.FLOWID = T.FLOWID))B "
                    + "ON A.FLOWID = B.FLOWID WHERE 1 = 1";
        }

        // The search term is matched against the title, and against the flow name only when flowId
        // has no value; both placeholders get the same %search% value, so the order they are added
        // in cannot misbind them.
        if (StringUtil.hasValue(search)) {
            sqlWarnsPre += " AND ( A.TITLE LIKE ? ";
            if (!StringUtil.hasValue(flowId)) {
                sqlWarnsPre += "  OR FLOWNAME LIKE ? )";
                params.add("%" + search + "%");
            } else {
                sqlWarnsPre += " )";
            }
            params.add("%" + search + "%");
        }
        List<Map<String, Object>> lstWarnsPreAll = persistence.getMultiMap(sqlWarnsPre, params, dbIdentifier);

        List<InstanceStatisSub> lists = new ArrayList<>();
        if (lstWarnsPreAll != null && !lstWarnsPreAll.isEmpty()) {
            for (Map<String, Object> mapWarns : lstWarnsPreAll) {
                // Columns are read by lowercase key, and String.valueOf turns a null value into
                // the text "null" instead of throwing.
                String flowlimittime = String.valueOf(mapWarns.get("flowlimittime"));
                String nodelimittime = String.valueOf(mapWarns.get("nodelimittime"));
                String waringdate = String.valueOf(mapWarns.get("waringdate"));
                String flowlimitdate = String.valueOf(mapWarns.get("flowlimitdate"));
                String receivetime = String.valueOf(mapWarns.get("receivetime"));

                boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
                boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
                // A flow limit date of 0 means no flow deadline, so the flow limit time is then
                // not needed.
                boolean isFLowLimitDate = false;
                if (StringUtil.hasValue(flowlimitdate)) {
                    isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0;
                }
                boolean isWarnDate = false;
                if (StringUtil.hasValue(waringdate)) {
                    isWarnDate = Integer.parseInt(waringdate) > 0;
                }
                // The last parseInt only runs when isWarnDate is true, so waringdate holds a value
                // there. Example: a warning value of 3 with getSubtractDate giving 4 passes, 2
                // does not, and a warning value of 0 never warns.
                if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate
                        && DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) >= Integer.parseInt(waringdate)) {

                    InstanceStatisSub instanceStatisSub = new InstanceStatisSub();
                    instanceStatisSub.setSeqId((String) mapWarns.get("id"));
                    instanceStatisSub.setTitle((String) mapWarns.get("title"));
                    instanceStatisSub.setFlowName((String) mapWarns.get("flowname"));
                    instanceStatisSub.setNodeName((String) mapWarns.get("nodename"));
                    instanceStatisSub.setVer(String.valueOf(mapWarns.get("version")));
                    // Only these fields are copied; the limit and receive times are not carried
                    // into the result.
                    instanceStatisSub.setStatus("warn");
                    instanceStatisSub.setTrackId((String) mapWarns.get("trackid"));
                    instanceStatisSub.setNodeId((String) mapWarns.get("nodeid"));
                    lists.add(instanceStatisSub);
                }
            }
        }
        return lists;

    }

    /**
     * Runs findSubWarn for the tenant identifier from HorizonCore and returns just the seqIds,
     * which are the work ids of the warning rows.
     */
    List<String> findSubWarnInstanceStatisIds(InstanceStatisSub entity) {
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        List<String> idList = entity.getIdList();
        // Only the first idList entry is used as the flow id; an empty or null list searches all
        // flows.
        String flowId = (idList != null && !idList.isEmpty()) ? idList.get(0) : null;
        List<String> warnInstanceStatisIds = new ArrayList<>();
        List<InstanceStatisSub> list = findSubWarn(dbIdentifier, flowId, entity.getSearch());
        if (!list.isEmpty()) {
            for (InstanceStatisSub instanceStatisSub : list) {
                warnInstanceStatisIds.add(instanceStatisSub.getSeqId());
            }
        }
        return warnInstanceStatisIds;
    }


    /**
     * 根据类型及流程查询列表
     */
    @Override
    public List<InstanceStatisSub> findSubByFlows(InstanceStatisSub instanceStatisSub, int start, int pageSize, String orderBy) {
        String status = instanceStatisSub.getStatus();
        // Guava's Objects.equal is null-safe, so a null status also takes this branch.
        if (!Objects.equal(status, "extended")) {
            List<String> subWarnInstanceStatisIds = findSubWarnInstanceStatisIds(instanceStatisSub);

            List<String> extendedStatisSubIds = repository.findExtendedInstanceStatisSubIds(instanceStatisSub);
            extendedStatisSubIds.addAll(subWarnInstanceStatisIds);
            // Paging is set after the id lookups, directly ahead of the query whose result is
            // returned.
            PageHelper.offsetPage(start, pageSize, orderBy);
            List<InstanceStatisSub> instanceStatisSubs = repository.findParam(instanceStatisSub, extendedStatisSubIds);
            return instanceStatisSubs;
        } else {
            PageHelper.offsetPage(start, pageSize, orderBy);
            List<InstanceStatisSub> extendedStatisSub = repository.findExtendedInstanceStatisSub(instanceStatisSub);
            return extendedStatisSub;
        }
    }
}
