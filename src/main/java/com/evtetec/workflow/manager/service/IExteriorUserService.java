/*
 * Service contract for exterior users attached to flows, implemented by ExteriorUserServiceImpl.
 */
package com.evtetec.workflow.manager.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.manager.entity.ExteriorUser;

import java.util.List;

public interface IExteriorUserService extends ICoreService<ExteriorUser> {

    public List<ExteriorUser> findExteriorUserList(ExteriorUser exteriorUser);

    /**
     * The implementation returns true when the repository count is positive.
     */
    public boolean checkUseType(ExteriorUser eu);

    /**
     * The implementation treats the whole list as one flow and use type, replacing the rows stored
     * for that pair.
     */
    public void insertBatch(List<ExteriorUser> eulist);

    public void delete(List<ExteriorUser> eulist);

    public List<ExteriorUser> findListByFlowId(ExteriorUser eu);

    public List<ExteriorUser> findUseTypeByFlowId(String flow_id);
}
