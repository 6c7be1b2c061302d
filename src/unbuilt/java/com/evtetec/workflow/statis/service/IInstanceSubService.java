/*
 * Service contract for InstanceStatisSub rows, returning through findSubWarn the rows matched by a
 * flow id, node id and date string.
 */
package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;

import java.util.List;

public interface IInstanceSubService extends ICoreService<InstanceStatisSub> {

    List<InstanceStatisSub> findSubWarn(String flowId, String nodeId, String date);
}
