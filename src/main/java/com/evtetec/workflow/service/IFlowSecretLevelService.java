package com.evtetec.workflow.service;

import com.evtetec.workflow.support.model.FlowAction;

/**
 * 流程密级校验服务.
 */

public interface IFlowSecretLevelService {

    /**
     * 校验密级.
     * 
     * @param flowAction 流程动作对象
     * @param maxLevel 可流转的密级级别
     * @return 提示消息
     */
    public String getSecretLevelMsg(FlowAction flowAction, int maxLevel);
    
    /**
     * 是否启用密级校验.
     * @return 是否启用密级校验
     */
    public boolean hasSecretLevel();

}
