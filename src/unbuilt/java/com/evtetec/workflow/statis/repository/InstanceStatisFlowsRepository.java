/*
 * Stores InstanceStatisFlows rows and declares a query listing the per-flow rows that match the
 * criteria in an InstanceStatisFlows object.
 */
package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;

import java.util.List;

/**
 * 流程分类预警
 */
@HRepository
public interface InstanceStatisFlowsRepository extends CoreRepository<InstanceStatisFlows> {

    public List<InstanceStatisFlows> findFlows(InstanceStatisFlows instanceStatisFlows);
}
