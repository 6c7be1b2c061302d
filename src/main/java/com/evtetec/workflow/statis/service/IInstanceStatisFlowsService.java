package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;

import java.util.List;

/**
 * 各流程实例个数统计
 * <p>Title: IInstanceStatisFlowsService</p>
 */

public interface IInstanceStatisFlowsService
        extends ICoreService<InstanceStatisFlows> {

	/**
     * 各流程状态查找
     * @param statusFlowsEntity 查询实体
     * @return 流程状态列表
     */
	public List<InstanceStatisFlows> findStatusFlowsWithTotal(InstanceStatisFlows statusFlowsEntity);
	
	/**
	 * 各流程状态查找
	 * @param statusFlowsEntity 查询实体
	 * @return 流程状态列表
	 */
	public List<InstanceStatisFlows> findStatusFlowsWithOutTotal(InstanceStatisFlows statusFlowsEntity);
	
}
