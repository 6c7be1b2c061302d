package com.evtetec.workflow.init.factory;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.third.init.WorkflowAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.ReflectHelper;
import com.evtetec.workflow.form.InputType;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>描述：</b><br>
 * 创建数据表
 * <p>
 * <b>功能：</b>创建数据表<br>
 * <b>用法：</b>创建数据表<br>
 * <b>示例：</b>创建数据表<br>
 */
public class HorizonFactory {
	private static final Logger LOGGER = LoggerFactory.getLogger(HorizonFactory.class);

	private HorizonFactory() {
		
	}
	
	/**
	 * Runs the system module first, then each configured module in listed order, each resolved
	 * as a folder of the init path.
	 */
	public static void init(InitDataSource initDataSource) {
		List<String> modules = Lists.newArrayList("system");
		modules.addAll(findModuleList());
		for (String module : modules) {
			builder(initDataSource, module);
		}
		LOGGER.info("初始化完成");
	}
	
	/**
	 * Tenant setup skips the system module.
	 */
	public static void initTenant(InitDataSource initDataSource) {
		List<String> modules = findModuleList();
		for (String module : modules) {
			builder(initDataSource, module);
		}
		LOGGER.info("初始化数据源 {} 完成", initDataSource.getIdentifier());
	}

	/**
	 * Module names come from init.module.path, separated by semicolons; for example "a;b" gives
	 * [a, b].
	 */
	private static List<String> findModuleList() {
		String modulePath = HorizonPorps.getConfig("init.module.path");
		return Splitter.on(";").splitToList(modulePath);
	}

	/**
	 * Order matters because the map is linked. The defaults run first as table, tableSql,
	 * tableData. Adapter entries follow, but an adapter key equal to a default replaces that class
	 * in its default slot. sql runs last unless the adapter already supplied a sql key. The form
	 * module then writes the input types.
	 */
	private static void builder(InitDataSource initDataSource, String module) {
		Map<String, String> defaultMap = Maps.newLinkedHashMap();
		defaultMap.put("table", "com.evtetec.workflow.init.service.impl.InitTableServiceImpl");
		defaultMap.put("tableSql", "com.evtetec.workflow.init.service.impl.InitTableSqlServiceImpl");
		defaultMap.put("tableData", "com.evtetec.workflow.init.service.impl.InitTableDataServiceImpl");
		Map<String, String> initData = getInitData();
		if (initData != null && !initData.isEmpty()) {
			defaultMap.putAll(initData);
		}
		if (!defaultMap.containsKey("sql")) {
			defaultMap.put("sql", "com.evtetec.workflow.init.service.impl.InitSqlServiceImpl");
		}
		for (Map.Entry<String, String> entry : defaultMap.entrySet()) {
			// Each configured class must implement InitDataService, otherwise this cast throws
			// ClassCastException.
			InitDataService dataService = (InitDataService) ReflectHelper.initClass(entry.getValue());
			dataService.setInitDataSource(initDataSource);
			dataService.init(module);
		}
		// 表单模块：表单的输入类型写入 TF_HORIZON_DISPLAY_TYPE
		if ("form".equals(module)) {
			InputType.inputtypetodb(initDataSource.getIdentifier());
		}
	}
	
	/**
	 * Returns null when the factory lookup yields null; builder then keeps only its defaults.
	 */
	private static Map<String, String> getInitData() {
		WorkflowAdapterFactory factory = SpringContextHolder.getBean(WorkflowAdapterFactory.class);
		if (factory != null) {
			return factory.getInitTenantModule();
		}
		return null;
	}
}
