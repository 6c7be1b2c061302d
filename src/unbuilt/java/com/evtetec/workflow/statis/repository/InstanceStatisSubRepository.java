/*
 * Persistence interface for InstanceStatisSub rows, declaring no queries beyond those inherited
 * from CoreRepository.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;

@HRepository
public interface InstanceStatisSubRepository extends CoreRepository<InstanceStatisSub> {
}
