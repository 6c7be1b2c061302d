/*
 * Service for exterior-user records tied to flows, which passes lookups and writes to
 * ExteriorUserRepository and enriches the results before returning them. The general listing
 * attaches to each record its node list, read through FlowDBUtil with the tenant identifier. The
 * listing by flow fills in author and reader display names through the tenant's Organization
 * adapter. insertBatch replaces the rows for one flow and use type rather than adding to them.
 */
package com.evtetec.workflow.manager.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.workflow.manager.entity.ExteriorUser;
import com.evtetec.workflow.manager.repository.ExteriorUserRepository;
import com.evtetec.workflow.manager.service.IExteriorUserService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ExteriorUserServiceImpl extends CoreServiceImpl<ExteriorUserRepository,ExteriorUser> implements IExteriorUserService {
    
    @Override
    public List<ExteriorUser> findExteriorUserList(ExteriorUser exteriorUser) {
        List<ExteriorUser> list = repository.findExteriorUserList(exteriorUser);
        for(ExteriorUser eu:list){
            // Runs one node-list lookup per record, so the cost grows with the size of the result.
            List<Map<String, String>> nodeList = FlowDBUtil.getNodeList(eu.getFlowId(), HorizonCore.TENANT_IDENTIFIER.value());
            eu.setNodeList(nodeList);
        }
        return list;
    }
    
    @Override
    public boolean checkUseType(ExteriorUser eu) {
        int num = repository.checkUseType(eu);
        // A zero count gives false, and any positive count gives true.
        return num > 0;
    }
    
    @Override
    public void insertBatch(List<ExteriorUser> eulist) {
        // Flow id and use type come from the first element alone, so every element must share
        // them, and an empty list fails at get(0).
        String flowId = eulist.get(0).getFlowId();
        String useType = eulist.get(0).getUseType();
        // Deleting before the inserts makes the batch replace whatever was stored for that pair,
        // so calling it again with the same list does not pile up rows.
        repository.delByFlowIdUseType(flowId, useType);
        for(ExteriorUser exteriorUser:eulist){
            repository.insert(exteriorUser);
        }
    }

    @Override
    public void delete(List<ExteriorUser> eulist) {
        for(ExteriorUser exteriorUser:eulist){
            // Each record is deleted by its own parameters, and the returned flag is not checked,
            // so the loop runs through the whole list.
            repository.deleteByParam(exteriorUser);
        }
    }
    
    @Override
    public List<ExteriorUser> findListByFlowId(ExteriorUser exteriorUser) {
        // The Organization adapter is resolved once per call from the tenant code and reused for
        // every record.
        Organization organization = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getOrganizationInstance();
        List<ExteriorUser> euList = repository.findListByFlowIdUseType(exteriorUser);
        for(ExteriorUser eu:euList){
            // When the author id is empty the lookup is skipped and the name stays unset; the
            // reader branch below works the same way.
            if(StringUtil.hasValue(eu.getAuthor())){
                String authorName = organization.getNameByIds(eu.getAuthor(), HorizonCore.TENANT_IDENTIFIER.value());
                eu.setAuthorName(authorName);
            }
            if(StringUtil.hasValue(eu.getReader())){
                String readerName = organization.getNameByIds(eu.getReader(), HorizonCore.TENANT_IDENTIFIER.value());
                eu.setReaderName(readerName);
            }
        }
        return euList;
    }
    
    @Override
    public List<ExteriorUser> findUseTypeByFlowId(String flow_id) {
        return repository.findUseTypeByFlowId(flow_id);
    }
}
