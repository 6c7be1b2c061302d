/*
 * Declares the MyBatis mapper queries for workflow step (task) instance statistics. They find
 * overdue step records or just their ids, and run a parameterized lookup; generic operations come
 * from CoreRepository.
 */
package com.evtetec.workflow.statis.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;

import java.util.List;

/**
 * 流程环节（任务）实例数据统计Repository接口
 */
@HRepository
public interface InstanceStatisSubRepository extends CoreRepository<InstanceStatisSub> {

    /**
     * Takes the entity itself as the single parameter, so its fields are referenced directly in
     * the mapping.
     */
    List<InstanceStatisSub> findExtendedInstanceStatisSub(InstanceStatisSub instanceStatisSub);

    List<String> findExtendedInstanceStatisSubIds(InstanceStatisSub instanceStatisSub);

    /**
     * The statement binds these as "statisSub" and "statissubIds", the second written with a
     * lowercase s.
     */
    List<InstanceStatisSub> findParam(@Param("statisSub") InstanceStatisSub statisSub,
                                      @Param("statissubIds") List<String> statissubIds);
}
