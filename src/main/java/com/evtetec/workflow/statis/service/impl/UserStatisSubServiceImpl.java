/*
 * Serves the statistics pages with per-user detail rows and with the people who handled workflow
 * instances. findSubPage gets the requested period from StatisTimeType and puts the current time
 * and the computed range on the search entity. It then runs the inherited findParam query and
 * rewrites each row's standard time, total time and efficiency as display strings.
 * findInstanceDoer first loads the matching instances, then loads their track rows by instance id.
 * It folds tracks that share a work id into one row whose status lists each node and status.
 */
package com.evtetec.workflow.statis.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.repository.UserStatisSubRepository;
import com.evtetec.workflow.statis.service.IUserStatisSubService;
import com.evtetec.workflow.statis.util.StatisTimeType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 数据统计服务类，用于页面查询返回统计数据entity。
 *
 */
@Service
public class UserStatisSubServiceImpl extends CoreServiceImpl<UserStatisSubRepository, StatisResultSub> implements IUserStatisSubService {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserStatisSubServiceImpl.class);

    @Override
    public List<StatisResultDoer> findInstanceDoer(StatisResultDoer doer) {
        List<StatisResultDoer> list = repository.findInstance(doer);
        List<String> instanceIds = Lists.newArrayList();
        for (StatisResultDoer statisResultDoer : list) {
            instanceIds.add(statisResultDoer.getId());
        }
        List<StatisResultDoer> listTrack = Lists.newArrayList();
        // 如果instanceIds为空，则列表查询会报错
        if (null != instanceIds && !instanceIds.isEmpty()) {
            listTrack = repository.findTrack(instanceIds);
        }
        List<Integer> intList = Lists.newArrayList();
        // intList starts empty, and getEndTrack fills it with the indexes it drops; it is not read
        // afterwards here.
        List<StatisResultDoer> endList = getEndTrack(intList, listTrack);
        // The list returned by findInstance is reused: its instance rows are replaced by the
        // merged track rows, so callers receive tracks rather than instances.
        list.clear();
        list.addAll(endList);
        return list;
    }

    @Override
    public List<StatisResultDoer> findOperateDoer(StatisResultDoer doer) {
        return repository.findLog(doer);
    }

    @Override
    public List<StatisResultSub> findSubPage(UserStatisModel searchModel, StatisResultSub userStatisEntity) {
        // 1.设置统计的开始结束时间
        StatisTimeType type = StatisTimeType.findByCode(searchModel.getStatisType());
        // A blank or unknown statistics type code makes findByCode return null, and the page then
        // gets an immutable empty list.
        if (type == null) {
            LOGGER.warn("获取不到此种状态:{}", searchModel.getStatisType());
            return Collections.emptyList();
        }
        userStatisEntity.setNowTime(new Date());
        // makeSearcherParam sets start, end, same-period start and same-period end on the entity
        // it is given and returns that same entity.
        userStatisEntity = type.makeSearcherParam(searchModel, userStatisEntity);
        List<StatisResultSub> result = this.findParam(userStatisEntity);
        if (result != null) {
            for (StatisResultSub userSubEntity : result) {
                // Rows without a usable standard time show "--" in all three fields, since there
                // is nothing to compare against.
                if (!StringUtil.hasValue(userSubEntity.getStandardTime()) || userSubEntity.getStandardTime().equals("0")) {
                    userSubEntity.setStandardTime("--");
                    userSubEntity.setTotalTime("--");
                    userSubEntity.setEfficiency("--");
                    continue;
                }
                // Both times are parsed as ints, so they must be plain integer strings here; a
                // non-numeric value throws NumberFormatException.
                int totaltime = Integer.parseInt(userSubEntity.getTotalTime());
                int standardtime = Integer.parseInt(userSubEntity.getStandardTime());
                if (totaltime == 0) { // totaltime为0，会出错
                    userSubEntity.setEfficiency("--"); // 效率无限大，不显示
                    continue;
                }
                // Integer division truncates the percentage: standard 30 and total 40 give 3000 /
                // 40 = "75%", and standard 10 and total 3 give 1000 / 3 = "333%".
                userSubEntity.setEfficiency((standardtime * 100 / totaltime) + "%");
            }
        }
        return result;
    }

    /**
     * Merges rows that share a work id into the earliest of them. For each pair i < j with equal
     * work ids, row i's status becomes its own "node:status", followed by " , " and row j's
     * "node:status", and j is recorded once in intList. Row i's own status is left unprefixed when
     * it already contains its node name. Example: three rows with one work id and nodes N1, N2, N3
     * leave a single row with status "N1:S1 , N2:S2 , N3:S3". The input list is modified in place,
     * and a copy is returned.
     */
    private List<StatisResultDoer> getEndTrack(List<Integer> intList, List<StatisResultDoer> list) {
        List<StatisResultDoer> endList = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getWorkId().equals(list.get(j).getWorkId())) {
                    if (!intList.contains(j)) {
                        intList.add(j);
                    }
                    String statusName = (list.get(j).getNodeName() + ":" + list.get(j).getStatusName());
                    String statusNameTotal = "";
                    // After the first merge, row i's status already holds its node name, so later
                    // merges append to it without prefixing it again.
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
        // Indexes are removed from highest to lowest after sorting, so each removal leaves the
        // lower indexes still to be removed pointing at the right rows.
        Collections.sort(intList);
        for (int j = intList.size() - 1; j >= 0; j--) {
            // The int cast selects List.remove(int index); passing the Integer would call
            // remove(Object) and search for an equal element instead.
            list.remove((int) intList.get(j));
        }
        for (StatisResultDoer statisResultDoer : list) {
            endList.add(statisResultDoer);
        }
        return endList;
    }

}
