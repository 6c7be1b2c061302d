/*
 * Service contract for flow definitions: counting, tree building, deletion with a status per flow,
 * and id lookups filtered by permission, implemented by FlowServiceImpl.
 */
package com.evtetec.workflow.manager.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.manager.entity.FlowDef;

import java.util.List;
import java.util.Map;

public interface IFlowService extends ICoreService<FlowDef>{

    public int getFlowCount();
    
    public List<Map<String,Object>> getFlowTree(String type);
    
    /**
     * Each entry must contain "~", and the part after it is used; the returned map holds "undel",
     * "true" or "false" for each flow id.
     */
    public Map<String,String> delFlow(String[] flow_with_id,String... versions);
    
    public List<String> findFlowsByType(String type);
    
    public List<String> findAuthFlowIds(String type);

    public List<FlowDef> findSimpleFlowList(FlowDef flowDef);
    
    public List<FlowDef> findFlowList(FlowDef flowDef);

}
