/*
 * Trigger service contract that adds saving with rescheduling, conversion of triggers into
 * scheduler beans, and a name check.
 */
package com.evtetec.workflow.task.service;

import com.evtetec.core.common.service.ICoreService;
import org.quartz.SchedulerException;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.workflow.task.entity.HorizonTrigger;

/**
 * <p>
 * TriggerService
 * 
 *
 */
public interface ITriggerService extends ICoreService<HorizonTrigger> {

	boolean saveTrigger(HorizonTrigger trigger) throws SchedulerException;

	TriggerBean[] getTriggerBeans(HorizonTrigger... triggers);

	boolean checkName(HorizonTrigger trigger);

}
