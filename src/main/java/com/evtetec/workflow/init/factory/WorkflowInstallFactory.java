/*
 * Runs workflow installation for a system, tenant or standalone space through one enum-held
 * instance that has no fields. Each entry point calls init, which builds the tables and then loads
 * template data, passing a flag of "1", "2" or "3". The tenant path then also records the tenant
 * row. A false from any step stops the sequence and is returned, while InitDataException
 * propagates to the caller.
 */
package com.evtetec.workflow.init.factory;

import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.exception.InitDataException;
import com.evtetec.workflow.init.repository.ITenantInitRepository;
import com.evtetec.workflow.init.repository.impl.TenantInitRepositoryImpl;
import com.evtetec.workflow.init.service.InitDataService;
import com.evtetec.workflow.init.service.InitTableService;
import com.evtetec.workflow.init.service.impl.InitDataServiceImpl;
import com.evtetec.workflow.init.service.impl.InitTableServiceImpl;

/**
 * 
  * 描述:工作流安装接口
  *
  *
 */
public enum WorkflowInstallFactory {
	
	//单例枚举
	INSTANCE;

	/**
	 * 
	  * 描述:初始化系统空间
	  * @param connMessage
	  * @return
	  * @throws InitDataException
	 */
	public boolean initSystemSpace(ConnMessage connMessage) throws InitDataException{
	    return init(connMessage, "1");
	}
	
	/**
	 * 
	  * 描述:初始化租户空间
	  * @param connMessage
	  * @return
	  * @throws InitDataException
	 */
	public boolean initTenantSpace(ConnMessage connMessage) throws InitDataException{
	    // Tenant info is written only after tables and data succeed, so a failed base install adds
	    // no tenant row from this call.
	    boolean isBaseOk = init(connMessage, "2");
	    if(!isBaseOk){
            return false;
        }
	    ITenantInitRepository tenantInit = new TenantInitRepositoryImpl();
        boolean isTenantOk = tenantInit.addTenantInfo(connMessage);
        if(!isTenantOk){
            return false;
        }
		return true;
	}
	
	/**
	 * 
	  * 描述:单体版安装
	  * @param connMessage
	  * @return
	  * @throws InitDataException
	 */
	public boolean initSingleSpace(ConnMessage connMessage) throws InitDataException{
	    return init(connMessage, "3");
	}
	
	
	/**
	 * 
	  * 描述:初始化过程
	  * @param connMessage
	  * @param initFlag
	  * @return
	  * @throws InitDataException
	 */
	private boolean init(ConnMessage connMessage,String initFlag) throws InitDataException{
		// Fresh service objects are built on each call, so nothing is shared between installs.
		InitTableService tableService = new InitTableServiceImpl();
		InitDataService dataService = new InitDataServiceImpl();
		//加载表结构sql文件
		boolean isTableOk = tableService.initTable(connMessage, initFlag);
		if(!isTableOk){
			return false;
		}
		//加载模板数据
		boolean isDataOk = dataService.initData(connMessage, initFlag);
		if(!isDataOk){
			return false;
		}
		return true;
	}
}
