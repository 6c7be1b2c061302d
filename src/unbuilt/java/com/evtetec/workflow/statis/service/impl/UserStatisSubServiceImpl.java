/*
 * Serves the per-user workflow statistics pages. findInstanceDoer pages the instance query,
 * fetches the tracks of the instances on that page, and folds tracks of the same work item into
 * one row whose status lists each node. findOperateDoer returns the handling log. findSubPage
 * turns the chosen statistics type into search parameters, runs the query, and fills in efficiency
 * as standard time over total time, showing "--" where that ratio cannot be computed.
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.pagehelper.PageInfo;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.UserStatisSubRepository;
import com.evtetec.workflow.statis.service.IUserStatisSubService;
import com.evtetec.workflow.statis.util.StatisTimeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流程用户统计（选择不同用户统计）
 */
@Service
public class UserStatisSubServiceImpl extends CoreServiceImpl<UserStatisSubRepository, StatisResultSub> implements IUserStatisSubService {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserStatisSubServiceImpl.class);

    /**
     * 分页查询实例及其环节信息
     */
    @Override
    public ViewData<StatisResultDoer> findInstanceDoer(StatisResultDoer doer, int start, int PageSize, String orderBy) {
        // Paging is set up immediately before findInstance, so that query is the one limited by
        // start, PageSize and orderBy.
        PageHelper.offsetPage(start, PageSize, orderBy);
        List<StatisResultDoer> instances = repository.findInstance(doer);
        ViewData<StatisResultDoer> viewData = new ViewData<>();
        // An empty page returns a ViewData with no data and no totals set.
        if (instances == null || instances.isEmpty()) {
            return viewData;
        }
        PageInfo<StatisResultDoer> pageInfo = new PageInfo<>(instances);
        // The total is read from a PageInfo built on the paged result and is used for both record
        // counts.
        String total = String.valueOf(pageInfo.getTotal());
        // Only the ids of the instances on this page are passed to findTrack.
        Collection<String> instanceIds = Collections2.transform(instances, new Function<StatisResultDoer, String>() {
            @Override
            public String apply(StatisResultDoer statisResultDoer) {
                return statisResultDoer.getId();
            }
        });
        List<StatisResultDoer> listTrack = repository.findTrack(new ArrayList<>(instanceIds));
        // Tracks that share a work id are merged into one row before they are returned.
        List<StatisResultDoer> endTrack = getEndTrack(listTrack);
        viewData.setDatas(endTrack);
        viewData.setRecordsTotal(total);
        viewData.setRecordsFiltered(total);
        return viewData;
    }

    /**
     * 处理环节：处理轨迹
     */
    @Override
    public List<StatisResultDoer> findOperateDoer(StatisResultDoer doer) {
        return repository.findLog(doer);
    }


    /**
     * 子页面-查询
     */
    @Override
    public List<StatisResultSub> findSubPage(UserStatisModel searchModel, StatisResultSub userStatisEntity) {
        // An unknown statistics type code is logged and yields an empty list.
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", searchModel.getStatisType());
            return Collections.emptyList();
        }
        // The current time is stored on the entity before the type builds its search parameters
        // from the model and the entity.
        userStatisEntity.setNowTime(new Date());
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        List<StatisResultSub> result = findParam(userStatisEntity);
        if (result != null) {
            for (StatisResultSub statisResultSub : result) {
                // Rows with no standard time or a standard time of "0" show "--" for standard
                // time, total time and efficiency.
                if (!StringUtil.hasValue(statisResultSub.getStandardTime()) || statisResultSub.getStandardTime().equals("0")) {
                    statisResultSub.setStandardTime("--");
                    statisResultSub.setTotalTime("--");
                    statisResultSub.setEfficiency("--");
                } else {
                    // Both times must be integer strings here, or Integer.parseInt throws.
                    int totaltime = Integer.parseInt(statisResultSub.getTotalTime());
                    int standardtime = Integer.parseInt(statisResultSub.getStandardTime());
                    // A total time of 0 shows "--" instead of dividing by zero.
                    if (totaltime == 0) {
                        statisResultSub.setEfficiency("--");
                    } else {
                        // Efficiency is a truncated integer percent: standard 30 and total 60 give
                        // 3000 / 60 = 50, shown as "50%".
                        statisResultSub.setEfficiency((standardtime * 100) / totaltime + "%");
                    }
                }
            }
        }
        return result;
    }


    /**
     * 将多个环节信息显示在一个发起列表中
     */
    private List<StatisResultDoer> getEndTrack(List<StatisResultDoer> list) {
        // Holds the indices of rows folded into an earlier row, each recorded once.
        List<Integer> intList = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // Each later row j with the same work id as row i is appended to row i's status as
                // "node:status"; for example, rows (w1, N1, S1) and (w1, N2, S2) leave row i with
                // "N1:S1 , N2:S2" and mark row j for removal.
                if (list.get(i).getWorkId().equals(list.get(j).getWorkId())) {
                    if (!intList.contains(j)) {
                        intList.add(j);
                    }
                    String statusName = list.get(j).getNodeName() + ":" + list.get(j).getStatusName();
                    String statusNameTotal = "";
                    // If row i's status already contains its node name from an earlier merge, the
                    // node prefix is not added again.
                    if (list.get(i).getStatusName().contains(list.get(i).getNodeName())) {
                        statusNameTotal = list.get(i).getStatusName();
                    } else {
                        statusNameTotal = list.get(i).getNodeName() + ":" + list.get(i).getStatusName();
                    }
                    statusNameTotal = statusNameTotal + " , " + statusName;
                    list.get(i).setStatusName(statusNameTotal);
                }
            }
        }
        // 按下标升序排列，以便从后往前删除
        Collections.sort(intList);
        // Removing from the highest index down keeps the lower indices valid; the input list
        // itself is changed and returned.
        for (int j = intList.size() - 1; j >= 0; j--) {
            list.remove((int) intList.get(j));
        }
        return list;
    }
}
