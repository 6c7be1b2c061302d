package com.evtetec.wf.expand.impl;

import java.util.List;
import java.util.Map;

/**
 * 业务数据的扩展接口：删除或恢复流程实例时，由业务方给出处理其业务数据的 SQL。
 * 实现类为 Spring 的 bean，流程引擎取容器中这一类型的全部 bean。
 */
public interface IAppInterface {

	/**
	 * 租户代码
	 */
	void setTenantid(String tenantid);

	/**
	 * 删除流程实例的业务数据
	 *
	 * @param workIds 流程实例ID
	 * @param tenantid 业务数据所在的数据源标识
	 * @return 数据源标识 → （SQL → 参数）
	 */
	Map<String, Map<String, List<Object>>> deleteAppData(String[] workIds, String tenantid);

	/**
	 * 流程实例恢复到某一版本时恢复业务数据：把要执行的 SQL（键）和参数（值）放入 saveMap，
	 * 与流程数据在同一事务中执行
	 */
	void replaceAppData(String workid, int version, Map<String, List<Object>> saveMap);
}
