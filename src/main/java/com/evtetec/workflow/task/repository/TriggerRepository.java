/*
 * Repository for trigger rows, adding a lookup of the jobs linked to a trigger and a name-count
 * query that backs TriggerServiceImpl.checkName.
 */
package com.evtetec.workflow.task.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTrigger;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * TriggerRepository
 * 
 *
 */
@HRepository
public interface TriggerRepository extends CoreRepository<HorizonTrigger> {

	List<HorizonJob> findJobsByTriggerId(String triggerId);

	int checkName(@Param("id") String id, @Param("name") String name);

}
