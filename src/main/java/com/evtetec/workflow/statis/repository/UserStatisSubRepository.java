/*
 * Stores StatisResultSub rows and declares doer queries that return StatisResultDoer lists for
 * instances, tracks and logs.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;

import java.util.List;

/**
 * @description: 人员统计子结构
 */
@HRepository
public interface UserStatisSubRepository extends CoreRepository<StatisResultSub> {
    List<StatisResultDoer> findInstance(StatisResultDoer statisResultDoer);
    /**
     * Takes a list of instance ids rather than a criteria object, so a caller gathers the ids
     * first.
     */
    List<StatisResultDoer> findTrack(List<String> instanceIds);
    List<StatisResultDoer> findLog(StatisResultDoer statisResultDoer);
}
