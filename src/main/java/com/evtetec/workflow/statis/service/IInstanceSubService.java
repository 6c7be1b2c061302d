package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;

import java.util.List;

/**
 * 实例个数查询
 * <p>Title: IInstanceSubService</p>
 */

public interface IInstanceSubService
        extends ICoreService<InstanceStatisSub> {

	/**
     * 特定状态下处理人员查询
     * @param instanceId 流程实例ID
     * @param status 状态
     * @param source 来源
     * @return 操作人员列表
     */
	public List<InstanceStatisSub> findSubWarn(String instanceId,
            String status, String source);
	
	/**
     * 特定状态下父页面数据查询
     * @param instanceStatisSub 查询实体
     * @param currentPage  当前页
	 * @param rowNumber 每页条数
	 * @param orderByField 排序字段
     * @return 处理人员列表
     */
	public List<InstanceStatisSub> findSubByFlows(InstanceStatisSub instanceStatisSub,
                                                           final int currentPage, final int rowNumber, String orderByField);
}
