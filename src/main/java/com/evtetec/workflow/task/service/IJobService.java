/*
 * Job service contract that covers trigger listings for the job form, saving a job together with
 * its trigger links, and pause, resume and unschedule calls on single scheduler triggers.
 */
package com.evtetec.workflow.task.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTriggerJob;

import java.util.List;

/**
 * <p>
 * IJobService
 * 
 *
 */
public interface IJobService extends ICoreService<HorizonJob> {

	List<Object> getJobInfo(String id);

	boolean saveJob(HorizonJob job);

	List<HorizonTriggerJob> findTriggerJobList(HorizonTriggerJob triggerJob);

	boolean pauseTrigger(String triggerCode, String triggerGroup);

	boolean resumeTrigger(String triggerCode, String triggerGroup);

	boolean unscheduleJob(String triggerCode, String triggerGroup, String id);
}
