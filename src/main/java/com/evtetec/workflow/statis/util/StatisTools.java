/*
 * Static helpers that post-process lists of statistics rows before they reach a page. Several of
 * them change and return the list they receive. setTimes copies a query's time range onto rows,
 * getTotal and getZero replace null counts with 0, and getInstanceOperate and makeFullJoin merge
 * two lists by flow id. sortData, putData and filterNodeid align node rows with the flow's node
 * list, which FlowDBUtil loads for the current tenant. putByName adds zero rows for users without
 * data, attaches user names by position and converts consuming times to hours.
 */
package com.evtetec.workflow.statis.util;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;
import java.util.Map;

/**
 * 用于统计的一些工具方法
 *
 */
public class StatisTools {

    /**
     * The key under which each node map from FlowDBUtil holds its node id; the key "nodename"
     * holds the node's name.
     */
    private static final String NODEID = "nodeid";
    private StatisTools() {

    }

    /**
     * 从一个entity补来时间属性
     */
    public static List<StatisResult> setTimes(List<StatisResult> results, StatisResult flowStatis) {
        // A null list is returned as null; otherwise the same row objects are updated in place and
        // the same list is returned.
        if (results != null) {
            for (StatisResult userStatis : results) {
                userStatis.setSameEndTime(flowStatis.getSameEndTime());
                userStatis.setSameStartTime(flowStatis.getSameStartTime());
                userStatis.setStartTime(flowStatis.getStartTime());
                userStatis.setEndTime(flowStatis.getEndTime());
            }

        }

        return results;
    }

    /**
     * Sums the four counts over all rows into a new StatisResult named with the text Hi18n returns
     * for "instance" and "userTotal". As a side effect, null counts in the input rows are set to 0
     * before adding. A null or empty list yields a total of all zeros. Example: instance counts 3,
     * null and 5 give 8, and the middle row now holds 0.
     */
    public static StatisResult getTotal(List<StatisResult> result) {
        int instanceCount = 0;
        int operateCount = 0;
        int sameInstanceCount = 0;
        int sameOperateCount = 0;

        StatisResult newEntity = new StatisResult();
        if (result != null) {
            for (StatisResult entity : result) {
                if (isNull(entity.getInstanceCount())) {
                    entity.setInstanceCount(0);
                }
                instanceCount += entity.getInstanceCount();
                if (isNull(entity.getOperateCount())) {
                    entity.setOperateCount(0);
                }
                operateCount += entity.getOperateCount();
                if (isNull(entity.getSameInstanceCount())) {
                    entity.setSameInstanceCount(0);
                }
                sameInstanceCount += entity.getSameInstanceCount();
                if (isNull(entity.getSameOperateCount())) {
                    entity.setSameOperateCount(0);
                }
                sameOperateCount += entity.getSameOperateCount();
            }
        }
        newEntity.setInstanceCount(instanceCount);
        newEntity.setOperateCount(operateCount);
        newEntity.setSameInstanceCount(sameInstanceCount);
        newEntity.setSameOperateCount(sameOperateCount);
        newEntity.setFlowName(Hi18n.getVal("instance", "userTotal"));
        return newEntity;
    }

    /**
     * 处理这些list中的null 变成0
     */
    public static void getZero(List<StatisResult> result) {
        // The list must be non-null, because this loop has no null guard, unlike getTotal.
        for (StatisResult entity : result) {
            if (isNull(entity.getInstanceCount())) {
                entity.setInstanceCount(0);
            }
            if (isNull(entity.getOperateCount())) {
                entity.setOperateCount(0);
            }
            if (isNull(entity.getSameInstanceCount())) {
                entity.setSameInstanceCount(0);
            }
            if (isNull(entity.getSameOperateCount())) {
                entity.setSameOperateCount(0);
            }
        }
    }

    /**
     * 合并这两个list，将值放到一个list里
     */
    public static List<StatisResult> getInstanceOperate(List<StatisResult> instances, List<StatisResult> operate) {
        // Each instance row takes its operate count and same-period operate count from the first
        // operate row with the same flow id. Matched rows are removed from the caller's operate
        // list, so each is used at most once, and leftover operate rows are appended as rows of
        // their own. Example: instances for flows A and B with operate rows for B and C give B its
        // counts, shrink operate to C, and return A, B, C. Objects.equal treats two null flow ids
        // as equal.
        for (StatisResult instanceItem : instances) {
            for (int i = 0; i < operate.size(); i++) {
                StatisResult operateItem = operate.get(i);
                if (Objects.equal(instanceItem.getFlowId(), operateItem.getFlowId())) {
                    instanceItem.setOperateCount(operateItem.getOperateCount());
                    instanceItem.setSameOperateCount(operateItem.getSameOperateCount());
                    operate.remove(i);// 移除这个动作的值。
                    break;
                }
                // 这个循环 一旦ids相等，就会break出去，所以不用处理循环结束后i的变化。
            }
        }
        instances.addAll(operate);
        return instances;
    }

    private static boolean isNull(Integer value) {
        return value == null;
    }

    /**
     * 数据全连接，将workFlows付给instances
     */
    public static void makeFullJoin(List<StatisResult> instances, List<StatisResult> workFlows) {
        // Matches rows the same way as getInstanceOperate, but copies no values. Workflow rows
        // whose flow id already appears in instances are dropped from workFlows, and the rest are
        // appended to instances.
        for (StatisResult instanceItem : instances) {
            for (int i = 0; i < workFlows.size(); i++) {
                StatisResult operateItem = workFlows.get(i);
                if (Objects.equal(instanceItem.getFlowId(), operateItem.getFlowId())) {
                    workFlows.remove(i);
                    break;
                }
                // 这个循环 一旦ids相等，就会break出去，所以不用处理循环结束后i的变化。
            }
        }
        instances.addAll(workFlows);

    }

    /**
     * 将数据进行排序处理
     */
    public static List<QuantityStatisResult> sortData(List<QuantityStatisResult> results, StatisResult flowStatis) {

        // Loads the flow's node list for the current tenant and removes event, gateway, robot and
        // cluster nodes; the remaining order sets the display order.
        List<Map<String, String>> list = FlowDBUtil.getNodeListByWorkid(flowStatis.getFlowId(), HorizonCore.TENANT_IDENTIFIER.value());
        list = filterNodeid(list);
        int size = list.size();
        List<QuantityStatisResult> resultSort = Lists.newArrayList();
        // Results follow the node order: for each node only the first matching row is taken, and
        // rows whose node id matches no listed node are left out.
        for (int i = 0; i < size; i++) {
            for (QuantityStatisResult entity : results) {
                if (list.get(i).get(NODEID).equals(entity.getNodeId())) {
                    resultSort.add(entity);
                    break;
                }
            }
        }
        // If no row matches any node, the unsorted input is returned rather than an empty list.
        return resultSort.isEmpty() ? results : resultSort;
    }

    /**
     * 所有环节数据要显示，没数据显示为0
     */
    public static List<QuantityStatisResult> putData(List<QuantityStatisResult> results, StatisResult flowStatis) {

        // Appends a zero row for each listed node that has no row yet, copying its id and
        // "nodename" from the node map; new rows go after the existing ones.
        List<Map<String, String>> list = FlowDBUtil.getNodeListByWorkid(flowStatis.getFlowId(), HorizonCore.TENANT_IDENTIFIER.value());
        list = filterNodeid(list);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            boolean exists = false;
            for (QuantityStatisResult entity : results) {
                if (Objects.equal(list.get(i).get(NODEID), entity.getNodeId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                QuantityStatisResult taskTemp = new QuantityStatisResult();
                taskTemp.setApprovalCount("0");
                taskTemp.setCreateCount("0");
                taskTemp.setExtendedCount("0");
                taskTemp.setConsumingCount("0");
                taskTemp.setNodeId(list.get(i).get(NODEID));
                taskTemp.setNodeName(list.get(i).get("nodename"));
                results.add(taskTemp);
            }
        }
        return results;
    }

    /**
     * 过滤掉包含Event，Gateway，Robot，Cluster等不需要的环节
     */
    public static List<Map<String, String>> filterNodeid(List<Map<String, String>> list) {
        // The test is a case-sensitive substring match on the node id, so any id containing one of
        // the four words is dropped; the list passed in is modified and returned.
        int size = list.size();
        // 倒序遍历，删除元素不影响未检查的下标
        for (int i = size - 1; i >= 0; i--) {
            if (list.get(i).get(NODEID).contains("Event")) {
                list.remove(i);
            } else if (list.get(i).get(NODEID).contains("Gateway")) {
                list.remove(i);
            } else if (list.get(i).get(NODEID).contains("Robot")) {
                list.remove(i);
            } else if (list.get(i).get(NODEID).contains("Cluster")) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 按照名字展示个人作业人:流转量:同期流转量:耗时:同期耗时
     */
    public static List<QuantityStatisResult> putByName(List<QuantityStatisResult> results, UserStatisModel searchModel, StatisResult flowStatis) {
        // flag records whether the current user id already has a row; if it stays 0, a zero row
        // with that user id is appended.
        int flag = 0;
        // The user id list from flowStatis decides which users get rows and, further down, which
        // name each row receives.
        int userIdSize = flowStatis.getUseridList().size();
        for (int i = 0; i < userIdSize; i++) {
            flag = 0;
            String userId = (String) flowStatis.getUseridList().get(i);
            for (QuantityStatisResult entity : results) {
                if (userId.equals(entity.getUserId())) {
                    flag = 1;
                }
            }
            if (flag == 0) {
                QuantityStatisResult tempUser = new QuantityStatisResult();
                tempUser.setApprovalCount("0");
                tempUser.setCreateCount("0");
                tempUser.setExtendedCount("0");
                tempUser.setConsumingCount("0");
                tempUser.setSameConsumingCount("0");
                tempUser.setUserId(userId);
                results.add(tempUser);
            }
        }

        // 给qtzresult设置用户名
        List<String> userNameList = Lists.newArrayList();
        // Names come from a ";"-separated string with each entry trimmed, and a single name
        // without ";" is used as is. A blank string leaves the list empty, so no names are set and
        // no hours conversion runs.
        String name = searchModel.getUserName();
        if (StringUtil.hasValue(name)) {
            if (name.contains(";")) {
                userNameList = Splitter.on(";").trimResults().splitToList(name);
            } else {
                userNameList.add(name);
            }
        }
        if (userNameList != null && !userNameList.isEmpty()) {
            int index = 0;
            for (QuantityStatisResult entity : results) {
                // Names are matched by position: a row's name is the entry at its user id's index
                // in the id list. The names must therefore be given in the same order as the ids,
                // and each row's user id must be in that list for the index to be valid.
                index = flowStatis.getUseridList().indexOf(entity.getUserId());
                entity.setUserName(userNameList.get(index));
                String consumingCount = entity.getConsumingCount();
                if (consumingCount != null) {
                    // 转换成小时
                    entity.setConsumingCount(String.format("%.2f", Double.parseDouble(consumingCount) / 60));
                    entity.setSameConsumingCount(String.format("%.2f", (Double.parseDouble(entity.getSameConsumingCount())) / 60));
                }
            }

        }
        return results;
    }
}
