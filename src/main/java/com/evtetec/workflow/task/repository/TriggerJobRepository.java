/*
 * Repository for the link rows between triggers and jobs, with lookups and deletes keyed by
 * trigger id or job id, used by both service implementations.
 */
package com.evtetec.workflow.task.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.task.entity.HorizonTriggerJob;

import java.util.List;

/**
 * <p>
 * TriggerJobRepository
 * 
 *
 */
@HRepository
public interface TriggerJobRepository extends CoreRepository<HorizonTriggerJob> {

	List<HorizonTriggerJob> findListTriggerIds(List<String> ids);

	int deleteTriggerId(String triggerId);

	int deleteJobId(String jobId);

	List<String> findTriggerIdsByJobId(String jobId);

}
