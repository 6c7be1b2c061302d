/*
 * Data-access interface for exterior-user records, adding to CoreRepository lookups keyed by a
 * sample record, by flow id, or by flow id and use type.
 */
package com.evtetec.workflow.manager.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.manager.entity.ExteriorUser;

import java.util.List;

@HRepository
public interface ExteriorUserRepository extends CoreRepository<ExteriorUser> {
    
    public List<ExteriorUser> findExteriorUserList(ExteriorUser exteriorUser);
    
    /**
     * Returns a count, and the service treats any positive value as true.
     */
    public int checkUseType(ExteriorUser exteriorUser);

    public boolean deleteByParam(ExteriorUser exteriorUser);

    public List<ExteriorUser> findListByFlowIdUseType(ExteriorUser exteriorUser);

    /**
     * ExteriorUserServiceImpl.insertBatch calls this before inserting a batch for the same flow id
     * and use type.
     */
    public boolean delByFlowIdUseType(String flowId, String useType);

    public List<ExteriorUser> findUseTypeByFlowId(String flowId);
}
