/*
 * Run-log service contract that adds deletion by job name and group, returning a count.
 */
package com.evtetec.workflow.task.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;

/**
 * <p>
 * ITriggerRecordService
 * 
 *
 */
public interface ITriggerRecordService extends ICoreService<HorizonTriggerRecord> {

	int deleteJobNameJobGroup(String jobName, String jobGroup);

}
