/*
 * Builds per-user workload statistics over a date window. Each public method resolves a
 * StatisTimeType from the search model's code, lets it fill the entity's date range, stamps the
 * current time, then queries the repository; an unknown code, or in the first two methods a
 * missing user, gives an empty list and a logged warning. findWorkloadByUser and
 * findWorkloadBySingle run two queries, workload counts and created-instance counts, and copy each
 * create count onto the matching workload row, while findTasks passes its rows through
 * StatisTools.putData and then sortData.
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
 * 按人员统计工作量
 */
@Service
public class QuantityStatisUserServiceImpl extends CoreServiceImpl<QuantityStatisUserRepository, StatisResult>
        implements IQuantityStatisUserService {

    private static final Logger LOGGER = LoggerFactory.getLogger(QuantityStatisUserServiceImpl.class);

    /**
     * Log template for an unrecognised statistics type code; {} receives the code.
     */
    private static final String NOSTATUS = "获取不到此种状态:{}";

    @Override
    public List<QuantityStatisResult> findWorkloadByUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 检查用户是否为空
        if (userStatisEntity.getUseridList() == null || userStatisEntity.getUseridList().isEmpty()) {
            LOGGER.warn("没有选择人员！");
            return Collections.emptyList();
        }
        // 设置日期区间
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        if (type == null) {
            LOGGER.warn(NOSTATUS, searchModel.getStatisType());
            return Collections.emptyList();
        }
        // The entity returned by makeSearcherParam replaces the argument, and the queries below
        // use that one.
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        userStatisEntity.setNowTime(new Date());
        //查询工作量
        List<QuantityStatisResult> finishedList = repository.findWorkloadByUser(userStatisEntity);
        //查询发起数量
        List<QuantityStatisResult> unfinishedList = repository.findCreateCountByUser(userStatisEntity);
        // When either list is empty no merge happens: the non-empty one goes to putByName as
        // queried, so its create counts are not defaulted, and if both are empty the final return
        // passes the empty workload list.
        if(finishedList.isEmpty() || unfinishedList.isEmpty()) {
            if(finishedList.isEmpty() && !unfinishedList.isEmpty()) {
                return StatisTools.putByName(unfinishedList,searchModel,userStatisEntity);
            }
            if(!finishedList.isEmpty() && unfinishedList.isEmpty()) {
                return StatisTools.putByName(finishedList,searchModel,userStatisEntity);
            }
        }
        else {
            // Each workload row takes the create count of the first created-count row with the
            // same user id; users present only in the created-count list are left out. Example:
            // workload rows for users a and b plus a created-count row for a with 5 give a 5 and b
            // "0".
            for (QuantityStatisResult list1 : finishedList) {
                //用户id相同——合并列表
                for (QuantityStatisResult list2 : unfinishedList) {
                    if (list1.getUserId().equals(list2.getUserId())) {
                        list1.setCreateCount(list2.getCreateCount());
                        break;
                    }
                }
                //无发起数量时记为零
                if (list1.getCreateCount() == null) {
                    list1.setCreateCount("0");
                }
            }
        }
        return StatisTools.putByName(finishedList,searchModel,userStatisEntity);
    }



    /**
     * Single-user variant: rows are matched by flow id rather than user id, unmatched rows keep a
     * null create count, and the merged list is returned without putByName.
     */
    @Override
    public List<QuantityStatisResult> findWorkloadBySingle(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 检查人员是否为空
        if (userStatisEntity.getUserId() == null) {
            LOGGER.warn("没有选择人员！");
            return Collections.emptyList();
        }
        // 设置日期区间
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        if (type == null) {
            LOGGER.warn(NOSTATUS, searchModel.getStatisType());
            return Collections.emptyList();
        }
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        userStatisEntity.setNowTime(new Date());

        //查询工作量
        List<QuantityStatisResult> finishedNum = repository.findWorkloadBySingle(userStatisEntity);
        //查询发起数量
        List<QuantityStatisResult> unfinishedNum = repository.findcreateCountBySingle(userStatisEntity);
        //合并以上两个列表
        for (QuantityStatisResult list1 : finishedNum) {
            //流程id相同——合并列表
            for (QuantityStatisResult list2 : unfinishedNum) {
                if (list1.getFlowId().equals(list2.getFlowId())) {
                    list1.setCreateCount(list2.getCreateCount());
                    break;
                }
            }
        }
        return finishedNum;
    }




    /**
     * No user check is made here, so the query runs with whatever the entity already holds besides
     * the date range.
     */
    @Override
    public List<QuantityStatisResult> findTasks(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 设置日期区间
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        if (type == null) {
            LOGGER.warn(NOSTATUS, searchModel.getStatisType());
            return Collections.emptyList();
        }
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        userStatisEntity.setNowTime(new Date());
        List<QuantityStatisResult> results = repository.findTasks(userStatisEntity);
        // putData runs before sortData, and each returns the list used from then on.
        results = StatisTools.putData(results, userStatisEntity);
        results = StatisTools.sortData(results, userStatisEntity);
        return results;
    }
}
