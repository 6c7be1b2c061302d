/*
 * Runs data initialisation for a database one module at a time. Each name from the
 * init.module.path setting becomes a path "/module/<name>". For each path, an ordered set of
 * InitDataService classes is created by reflection and run against the given InitDataSource; the
 * Spring WorkflowAdapterFactory can replace or add to these classes. init runs the platform module
 * "system" first and then the configured modules, while initTenant runs only the configured ones.
 * An IOException from any service stops the whole run with an IllegalStateException.
 */
package com.evtetec.workflow.init.factory;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.third.init.WorkflowAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.ReflectHelper;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorizonFactory{
	private static final Logger LOGGER = LoggerFactory.getLogger(HorizonFactory.class);
   private  HorizonFactory(){
   }

   public static void init(InitDataSource initDataSource){
       // The "system" module goes ahead of the configured modules, so it is initialised first.
       List<String> modules =  Lists.newArrayList("system");
       List<String> findModuleList = findModuleList();
       modules.addAll(findModuleList);
       for(String module : modules){
           module = "/module/"+module ;
    	   builder(initDataSource,module);//初始化平台
       }
       LOGGER.info("初始化完成");
   }
   
 
   
   /**
    * 初始化租户的模块
    */
   public static void initTenant(InitDataSource initDataSource){
	   List<String> modules = findModuleList();
       for(String module : modules){
           module = "/module/"+module ;
    	   builder(initDataSource,module);
       }
       LOGGER.info("初始化数据源 {} 完成",initDataSource.getIdentifier());
   }

	/**
	 * 得到module列表
	 * @return
	 */
	private static List<String> findModuleList(){
		// For example, "form;flow" gives [form, flow]. Guava's splitter keeps empty entries, so a
		// trailing ";" adds an empty name, and that name becomes "/module/".
		String modulePath = HorizonPorps.getConfig("init.module.path");
		return Splitter.on(";").splitToList(modulePath);
	}
	   
   
   private  static void builder(InitDataSource initDataSource,String module){

       // Insertion order is run order: table, tableSql, tableData, then any keys only the adapter
       // adds, then sql. When putAll hits an existing key, it swaps the class but keeps the key's
       // place.
       Map<String, String> defaultMap = Maps.newLinkedHashMap();
        defaultMap.put("table", "com.evtetec.workflow.init.service.impl.InitTableServiceImpl");
        defaultMap.put("tableSql", "com.evtetec.workflow.init.service.impl.InitTableSqlServiceImpl");
        defaultMap.put("tableData", "com.evtetec.workflow.init.service.impl.InitTableDataServiceImpl");
        
        Map<String, String> initData = getInitData();

        if(initData != null && !initData.isEmpty()){
        	defaultMap.putAll(initData);
        }
        // sql is added only when the adapter did not supply it, so by default it runs last.
        if(!defaultMap.containsKey("sql")){
        	defaultMap.put("sql", "com.evtetec.workflow.init.service.impl.InitSqlServiceImpl");
        }
        
        Iterator<Entry<String, String>> iterator = defaultMap.entrySet().iterator();
        while (iterator.hasNext()) {
        	Entry<String, String> entry = (Entry<String, String>) iterator.next();
            // A new instance is made for each entry and each module, and it is given the data
            // source before init is called.
            InitDataService dataService = (InitDataService) ReflectHelper.initClass(entry.getValue());
            dataService.setInitDataSource(initDataSource);
            try {
                dataService.init(module);
            } catch (IOException e) {
                LOGGER.error("初始化数据异常", e);
                throw new IllegalStateException("初始化数据异常: " + module, e);
            }
        }
    }
   
   private static Map<String,String> getInitData(){
	   // A null bean leaves the default classes unchanged.
	   WorkflowAdapterFactory factory = (WorkflowAdapterFactory) SpringContextHolder.getBean(WorkflowAdapterFactory.class);
	   if (null != factory){
		   return factory.getInitTenantModule();
	   }
	   return  null;
   }
   

}
