/*
 * Repository for trigger run-log rows, adding a delete of every record matching a job name and
 * group.
 */
package com.evtetec.workflow.task.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;

/**
 * <p>
 * TriggerRecordRepository
 * 
 *
 */
@HRepository
public interface TriggerRecordRepository extends CoreRepository<HorizonTriggerRecord> {

	int deleteJobNameJobGroup(String jobName, String jobGroup);

}
