/*
 * Adds one query to the generic Instance repository: a list of Instance records filtered by a
 * sample Instance.
 */
package com.evtetec.workflow.todo.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.todo.entity.Instance;

import java.util.List;

@HRepository
public interface InstanceRepository extends CoreRepository<Instance> {

	List<Instance> findHadstartedlist(Instance instance);

}
