/*
 * Counts instances and operations per user over a time window. findPeriodUser resolves the
 * StatisTimeType from the search model, lets it set the date range, and combines the repository's
 * instance and operation counts through StatisTools before StatisTools.setTimes shapes the result.
 * findPeriodWithTotal appends one total row to that list, and the two NotPeriod methods delegate
 * to these, so both pairs behave the same.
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
 * 按用户统计实例数量与操作数量
 */
@Service
public class UserStatisServiceImpl extends CoreServiceImpl<UserStatisRepository, StatisResult>
        implements IUserStatisService {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserStatisServiceImpl.class);

    /**
     * An unknown type code logs a warning and yields an immutable empty list.
     */
    @Override
    public List<StatisResult> findPeriodUser(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // 设置日期区间

        String statisType = searchModel.getStatisType();
        StatisTimeType type = StatisTimeType.findByCode(statisType);
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", statisType);
            return Collections.emptyList();
        }
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        // 调取数据
        List<StatisResult> results = findData(userStatisEntity);
        // The return value of getZero is not used; setTimes receives the same results list.
        StatisTools.getZero(results);
        return StatisTools.setTimes(results, userStatisEntity);
    }

    /**
     * 通过时间区间得到结果
     *
     * @param searchModel：查询条件，时间，个人，部门
     */
    @Override
    public List<StatisResult> findPeriodWithTotal(UserStatisModel searchModel, StatisResult userStatisEntity) {
        // Copying into a new ArrayList lets the total row be appended even when findPeriodUser
        // returned the immutable empty list; getTotal runs over the rows before the total is
        // added.
        List<StatisResult> result = new ArrayList<>(findPeriodUser(searchModel, userStatisEntity));
        //计算合计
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
    /**
     * 数据统计
     */
    private List<StatisResult> findData(StatisResult flowStatis) {
        // Instance counts and operation counts come from two queries and are combined by
        // getInstanceOperate together with the entity's user id.
        List<StatisResult> instances = repository.findInstanceCount(flowStatis);
        List<StatisResult> operate = repository.findOperateCount(flowStatis);
        String userId = flowStatis.getUserId();
        return StatisTools.getInstanceOperate(instances, operate, userId);
    }
}
