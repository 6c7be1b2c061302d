package com.evtetec.workflow.task.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTrigger;

import java.util.List;

/**
 * <p>Description: [触发器dao]</p>
 */
@HRepository
public interface TriggerRepository extends CoreRepository<HorizonTrigger> {

    /**
     * <p>Title: findJobsByTriggerId</p>
     * <p>Description: 根据触发器ID获取任务</p>
     * @param triggerId 触发器ID
     * @return List<HorizonJob> 返回任务集合
     */
    List<HorizonJob> findJobsByTriggerId(String triggerId);
}
