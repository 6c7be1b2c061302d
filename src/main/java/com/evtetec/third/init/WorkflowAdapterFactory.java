/*
 * Exposes, as a Spring bean, the init steps read from the adapter configuration as a read-only map
 * in file order.
 */
package com.evtetec.third.init;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 适配器工厂（Spring bean）：向安装程序提供适配器配置中的租户初始化附加步骤
 */
@Component
public class WorkflowAdapterFactory {

	/**
	 * 租户初始化附加步骤：步骤名（table、tableSql、tableData、sql 或新步骤）→ InitDataService 实现类名，
	 * 与默认步骤同名时替换默认实现
	 */
	public Map<String, String> getInitTenantModule() {
		return WorkflowAdapterInit.getInitModules();
	}
}
