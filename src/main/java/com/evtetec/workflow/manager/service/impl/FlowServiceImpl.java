/*
 * Service for workflow definitions that combines FlowDefRepository queries with FlowDBUtil, the
 * tenant's Authority adapter, and the exterior-user and log services. Tree building groups
 * definitions by type into folder and item maps, limited to the user's manageable flows when a
 * type is given. Deletion checks each flow for instances, deletes through FlowDBUtil and writes a
 * FlowDefLog entry for each success. After the loop it releases, in a single call, the business
 * permissions of flows deleted at version 0 or 1. Tenant code, tenant identifier and user are read
 * from HorizonCore values at call time.
 */
package com.evtetec.workflow.manager.service.impl;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.manager.entity.ExteriorUser;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.entity.FlowDefLog;
import com.evtetec.workflow.manager.enums.ActionEnum;
import com.evtetec.workflow.manager.repository.FlowDefRepository;
import com.evtetec.workflow.manager.service.IExteriorUserService;
import com.evtetec.workflow.manager.service.IFlowDefLogService;
import com.evtetec.workflow.manager.service.IFlowService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlowServiceImpl extends CoreServiceImpl<FlowDefRepository,FlowDef> implements IFlowService {
    
    /**
     * Used only by findFlowList, to attach use types to each definition.
     */
    @Autowired
    private IExteriorUserService exteriorUserService;
    
    /**
     * Receives one log entry for each successful deletion in delFlow.
     */
    @Autowired
    private IFlowDefLogService flowDefLogService;
    
    @Override
    public int getFlowCount() {
        return repository.getFlowCount();
    }

    @Override
    public List<Map<String, Object>> getFlowTree(String type) {
        // A null result means the user has no manageable flows, and it yields an empty list rather
        // than an error.
        List<FlowDef> flowDefs = getFlowTreeData(type);
        List<Map<String, Object>> result = Lists.newArrayList();
        if(null != flowDefs && !flowDefs.isEmpty()){
            // Items keep repository order within a group, but folder order follows the multimap's
            // key set and is not sorted.
            ListMultimap<String, FlowDef> mapFlowDefs = ArrayListMultimap.create();
            for(FlowDef flowDef:flowDefs){
                // Definitions with an empty type go under the localized noCategory label, so a
                // definition whose type equals that label lands in the same folder.
                mapFlowDefs.put(StringUtil.hasValue(flowDef.getType()) ? flowDef.getType() : Hi18n.getVal("base", "noCategory"), flowDef);
            }
            Set<String> keys = mapFlowDefs.keySet();
            for(String group:keys){
                Map<String,Object> map = Maps.newHashMap();
                map.put("type", "folder");
                map.put("text", group);
                // Lets the client recognize the uncategorized folder whatever the language; for
                // example, types "HR", "" and null give a folder "HR" with group "HR" and a folder
                // labelled noCategory with group "empty".
                map.put("group", group.equals(Hi18n.getVal("base", "noCategory")) ? "empty": group);
                Map<String,Object> additionalMap = Maps.newHashMap();
                List<FlowDef> children = mapFlowDefs.get(group);
                List<Map<String, Object>> childrenList = Lists.newArrayList();
                for(FlowDef flowDef:children){
                    Map<String,Object> childMap = Maps.newHashMap();
                    childMap.put("type", "item");
                    childMap.put("text", flowDef.getFlowName());
                    childMap.put("flowId", flowDef.getFlowId());
                    childrenList.add(childMap);
                }
                additionalMap.put("children", childrenList);
                // Each folder ends up as {type: folder, text, group, additionalParameters:
                // {children: [{type: item, text, flowId}]}}.
                map.put("additionalParameters", additionalMap);
                result.add(map);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> delFlow(String[] flowIds, String... versionArr) {
        String identifier = HorizonCore.TENANT_IDENTIFIER.value();
        String tenantCode = HorizonCore.TENANT_CODE.value();
        Map<String, String> result = new HashMap<String, String>();
        List<String> flowList = new ArrayList<String>();
        // flowIds and versionArr are read in parallel by index, so versionArr needs at least one
        // element, and it must be as long as flowIds unless its first element is empty.
        int len = flowIds.length;
        for(int i=0;i<len;i++){
            // Takes the part after "~" as the id, so "x~F01" gives "F01", and an entry without "~"
            // throws ArrayIndexOutOfBoundsException.
            String flowId = flowIds[i].split("~")[1];
            // An empty first version means "0" for every flow; otherwise the matching element is
            // split the same way, so "v~3" gives "3", and a non-numeric part makes parseInt throw
            // NumberFormatException.
            String version = "".equals(versionArr[0]) ? "0" : versionArr[i].split("~")[1];
            int ver = Integer.parseInt(version);
            int num = repository.getInstanceByFlowId(flowId,ver);
            // A flow that still has instances is left untouched and reported as "undel".
            if(num > 0){
                result.put(flowId, "undel");
            }else{
                // Version "0" is passed to FlowDBUtil as null, while any other number is passed as
                // given.
                String deleteVersion = "0".equals(version) ? null : version;
                // Read before the deletion because insertFlowUpdate later needs the type and name
                // of the definition.
                DBFlow dbFlow = FlowDBUtil.getFlowByVer(flowId, deleteVersion, identifier);
                boolean delete = FlowDBUtil.deleteFlows(flowId, deleteVersion, identifier);
                if(delete){
                    result.put(flowId, "true");
                    insertFlowUpdate(dbFlow,ver);
                    // Only deletions at version 0 or 1 queue the flow id for permission release;
                    // other versions get the log entry alone.
                    if (ver == 0 || ver == 1) {
                        flowList.add(flowId);
                    }
                }else{
                    result.put(flowId, "false");
                }
            }
        }
        // Permissions are released once for all queued ids, and the call is skipped when none
        // qualified.
        if(!flowList.isEmpty()) {
            Authority authority = ThirdAdapterFactory.getAuthorityInstance(tenantCode);
            authority.releaseBizPermission((String[]) flowList.toArray(new String[flowList.size()]), null);
        }
        return result;
    }
    
    /**
     * Records one deletion in the flow-definition log, using the HorizonCore user and the time
     * from DateUtil.getNow().
     */
    private void insertFlowUpdate(DBFlow dbFlow,int ver){
        FlowDefLog flowDefLog = new FlowDefLog();
        flowDefLog.setId(Access.getUUID());
        flowDefLog.setType(dbFlow.getType());
        flowDefLog.setFlowId(dbFlow.getFlowid());
        flowDefLog.setFlowName(dbFlow.getFlowname());
        flowDefLog.setUserId(HorizonCore.USER_ID.value());
        flowDefLog.setUserName(HorizonCore.USER_NAME.value());
        flowDefLog.setVersion(ver);
        flowDefLog.setActionTime(DateUtil.getNow());
        // Version 0 logs the delete-all action, and any other version appends its number to the
        // delete-version action, so version 3 gives that action's text followed by "3".
        String action = ver == 0 ? ActionEnum.DELETE_ALL.getAction() : ActionEnum.DELETE_VERSION.getAction()+ver;
        flowDefLog.setActionName(action);
        flowDefLogService.insert(flowDefLog);
    }
    
    @Override
    public List<String> findFlowsByType(String type) {
        List<String> flowIds = Lists.newArrayList();
        // A FlowDef with only its type set is the query parameter for the inherited findList.
        FlowDef def = new FlowDef();
        def.setType(type);
        List<FlowDef> flowList = repository.findList(def);
        // A null or empty result gives an empty list, never null.
        if(flowList != null && !flowList.isEmpty()){
            for(FlowDef flowDef:flowList){
                String flowId = flowDef.getFlowId();
                flowIds.add(flowId);
            }
        }
        return flowIds;
    }
    
    @Override
    public List<String> findAuthFlowIds(String type) {
        Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
        List<String> authFlowIds = authority.getFlowManageList(HorizonCore.USER_ID.value(), HorizonCore.TENANT_IDENTIFIER.value());
        // With no manageable flows the result is an immutable empty list; without a type the full
        // permission list comes back unfiltered, and otherwise the repository narrows it by type.
        if(authFlowIds == null || authFlowIds.isEmpty()) return Collections.emptyList();
        else{
            return !StringUtil.hasValue(type) ? authFlowIds : repository.findFlowDefByType(authFlowIds, type);
        }
    }

    @Override
    public List<FlowDef> findSimpleFlowList(FlowDef flowDef) {
        // Returns the repository rows without the use-type and version enrichment that
        // findFlowList adds.
        return repository.findFlowList(flowDef);
    }

    @Override
    public List<FlowDef> findFlowList(FlowDef flowDef) {
        List<FlowDef> list = repository.findFlowList(flowDef);
        if(list != null && !list.isEmpty()){
            for(FlowDef def:list){
                // Use types load only when the filter's active field is set, while version lists
                // load for every row, adding one or two queries per definition.
                if(flowDef.getActive() != null){
                    List<ExteriorUser> useTypeList = exteriorUserService.findUseTypeByFlowId(def.getFlowId());
                    setUseTypeAndName(def, useTypeList);
                }
                List<FlowDef> flist = repository.getVersionFlows(def.getFlowId());
                def.setVersionFlows(flist);
            }
        }
        return list;
    }
    
    /**
     * Leaves the use-type fields unchanged for a null or empty list; otherwise both lists are
     * filled in parallel, so index i of each describes the same record.
     */
    private void setUseTypeAndName(FlowDef def, List<ExteriorUser> useTypeList) {
        if (useTypeList != null && !useTypeList.isEmpty()) {
            List<String> useType = Lists.newArrayList();
            List<String> useTypeName = Lists.newArrayList();
            for (ExteriorUser use : useTypeList) {
                useType.add(use.getUseType());
                useTypeName.add(use.getUseTypeName());
            }
            def.setUseType(useType);
            def.setUseTypeName(useTypeName);
        }
    }

    private List<FlowDef> getFlowTreeData(String type) {
        // Any non-empty type switches to the tree restricted by permission, and the type value
        // itself is not used in the query.
        if(StringUtil.hasValue(type)){
            Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
            List<String> rList = authority.getFlowManageList(HorizonCore.USER_ID.value(), HorizonCore.TENANT_IDENTIFIER.value());
            if(null != rList && !rList.isEmpty()){
                return repository.findFlowTreeByFlow(rList);
            }else{
                // getFlowTree checks for this null and returns an empty list.
                return null;
            }
        }else{
            return repository.findFlowTree();
        }
    }
}
