/*
 * Data-access interface for flow definitions that adds count, tree, version and type-filter
 * queries to CoreRepository.
 */
package com.evtetec.workflow.manager.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.manager.entity.FlowDef;

import java.util.List;

@HRepository
public interface FlowDefRepository extends CoreRepository<FlowDef> {
    
    public int getFlowCount();
    
    public List<String> findFlowDefByType(@Param("authFlowIds") List<String> authFlowIds,@Param("type") String type);
    
    public List<FlowDef> findFlowTreeByFlow(List<String> flows);
    
    public List<FlowDef> findFlowTree();
    
    public List<FlowDef> findFlowList(FlowDef flowDef);

    /**
     * Returns a count, and delFlow refuses to delete when it is positive; delFlow passes 0 when no
     * version was given.
     */
    public int getInstanceByFlowId(String flowId,int version);

    public List<FlowDef> getVersionFlows(String flowId);
   
    public List<FlowDef> findGroupFlowList(FlowDef flowDef);
}
