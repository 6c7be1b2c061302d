/*
 * Declares trigger operations beyond the core ones: saving a trigger, which can throw Quartz's
 * SchedulerException, and turning trigger entities into TriggerBean objects for the task API.
 */
package com.evtetec.workflow.task.service;

import com.evtetec.core.common.service.ICoreService;
import org.quartz.SchedulerException;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.workflow.task.entity.HorizonTrigger;

/**
 * <p>Description: [触发器业务接口，处理任务触发器业务]</p>
 */
public interface ITriggerService extends ICoreService<HorizonTrigger> {

    boolean saveTrigger(HorizonTrigger trigger) throws SchedulerException;

    TriggerBean[] getTriggerBeans(HorizonTrigger... triggers);
}
