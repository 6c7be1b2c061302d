/*
 * Returns flow-instance counts grouped by status. When the in-memory monitor reports warned
 * instances for the current tenant identifier, one extra row is appended holding that count with
 * status "warn".
 */
package com.evtetec.workflow.statis.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorRepository;
import com.evtetec.workflow.monitor.repository.impl.MemoryInstanceMonitorRespositoryImpl;
import com.evtetec.workflow.statis.entity.InstanceStatis;
import com.evtetec.workflow.statis.repository.InstanceStatisRepository;
import com.evtetec.workflow.statis.service.IInstanceStatisStatusService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 接口实现类 - 查询流程::按状态查询流程实例.
 * 
 *
 */
@Service
public class InstanceStatisStatusServiceImpl extends CoreServiceImpl<InstanceStatisRepository, InstanceStatis> implements IInstanceStatisStatusService {


	@Override
	public List<InstanceStatis> findByStatus(InstanceStatis byStatusEntity) {
		
		//警告实例数
		String dbIdentifier=HorizonCore.TENANT_IDENTIFIER.value();
		IMemoryInstanceMonitorRepository memeoryRespository=new MemoryInstanceMonitorRespositoryImpl();

		// 查询按状态统计流程实例数列表
		byStatusEntity.setNowTime(new Date());
		
		// nowTime is set before findParam so the status query receives the time of this call.
		List<InstanceStatis> list = findParam(byStatusEntity); 
		//查询当前流程实例警告数量
		int iWarnsCount = memeoryRespository.countWarnInstance(dbIdentifier);
		// A zero or negative count adds no row, so the list grows only when warnings exist. The
		// count is stored as a string, so 3 becomes "3".
		if (iWarnsCount > 0) {
			InstanceStatis tempIn = new InstanceStatis();
			tempIn.setInstanceCount(String.valueOf(iWarnsCount));
			tempIn.setStatus("warn");// 状态为警告
			list.add(tempIn);
		}
		return list;
	}

}
