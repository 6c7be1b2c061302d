/*
 * Run-log service that passes deletion by job name and group straight to TriggerRecordRepository
 * and returns its count; all other operations come from CoreServiceImpl.
 */
package com.evtetec.workflow.task.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;
import com.evtetec.workflow.task.repository.TriggerRecordRepository;
import com.evtetec.workflow.task.service.ITriggerRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * TriggerRecordServiceImpl
 * 
 *
 */
@Service
public class TriggerRecordServiceImpl extends CoreServiceImpl<TriggerRecordRepository, HorizonTriggerRecord>
		implements ITriggerRecordService {

	@Override
	public int deleteJobNameJobGroup(String jobName, String jobGroup) {
		return repository.deleteJobNameJobGroup(jobName, jobGroup);
	}

}
