package com.evtetec.workflow.task.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.task.entity.HorizonJob;

/**
 * <p>
 * JobRepository
 * 
 *
 */
@HRepository
public interface JobRepository extends CoreRepository<HorizonJob> {
}
