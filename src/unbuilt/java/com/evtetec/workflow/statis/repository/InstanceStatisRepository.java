package com.evtetec.workflow.statis.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.statis.entity.InstanceStatis;

/**
 * 流程实例统计表
 */
@HRepository
public interface InstanceStatisRepository extends CoreRepository<InstanceStatis> {


}
