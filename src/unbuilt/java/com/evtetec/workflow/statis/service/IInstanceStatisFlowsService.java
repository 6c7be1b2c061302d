/*
 * Service contract for per-flow instance statistics by status, with and without a totals row, plus
 * a warning lookup for one flow on a given date string.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;

import java.util.List;

public interface IInstanceStatisFlowsService extends ICoreService<InstanceStatisFlows> {

    public List<InstanceStatisFlows> findStatusFlowsWithTotal(InstanceStatisFlows instanceStatisFlows);

    public List<InstanceStatisFlows> findStatusFlowsWithOutTotal(InstanceStatisFlows instanceStatisFlows);
    /**
     * 查询流程预警
     * @param flowId
     * @param date
     * @return
     */
    public InstanceStatisFlows findWarnCount(String flowId, String date);

}
