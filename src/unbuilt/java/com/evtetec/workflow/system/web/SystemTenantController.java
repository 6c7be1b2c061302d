/*
 * Spring MVC endpoints for managing system tenants, each returning its response body through the
 * base controller's renderJson or renderType. Listing, paging and the uniqueness checks go to the
 * tenant service. Deletion and saving also call reload on the adapter registered as "tenant", so
 * the tenant list that findAllTenant reads reflects the change. Saving registers the submitted
 * data source first and tests its connection. Only after a successful test does it switch the
 * current data source to the system tenant identifier and store the tenant; a failed test
 * unregisters the data source and returns a message.
 */
package com.evtetec.workflow.system.web;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.init.WorkflowAdapterInit;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.service.InitDBConnService;
import com.evtetec.workflow.system.entity.Tenant;
import com.evtetec.workflow.system.service.ISystemTenantService;

import java.sql.SQLException;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 租户配置信息管理controller
 * */
@Controller
@RequestMapping("${url.prefix}/system")
public class SystemTenantController extends SuperController {
	
	@Autowired
	private ISystemTenantService systemTenantService;
	@Autowired
	private InitDBConnService connService;
	@ResponseBody
	@RequestMapping("/tenant/alltenant${url.suffix}")
	public String findAllSystemTenant(HttpSession session){
		return renderJson(systemTenantService.findAllTenant());
	}
	
	
    @ResponseBody
    @RequestMapping("/tenant/list${url.suffix}")
    public String findTenantList(){
    	// The Tenant built from the request's search parameters is passed to pageViewData as the
    	// criteria for one page of results.
    	Tenant tenant = (Tenant) setSearchParam(Tenant.class);
    	ViewData<Tenant> viewData = pageViewData(systemTenantService,tenant);
    	return renderJson(viewData);
    }
      
    /**
     * 检查租户编码是否存在
     * */
    @ResponseBody
    @RequestMapping("/tenant/check/tenantcode${url.suffix}")
    public String checkTenantCode(@ModelAttribute Tenant tenant){
    	
		// The service reports whether the code exists, and the result is negated, so the response
		// is "true" when the code is free and "false" when it is taken.
		return String.valueOf(!systemTenantService.checkTenantCode(tenant)) ;
    }
    /**
     * 检查数据源标识符名称是否存在
     * */
    @ResponseBody
    @RequestMapping("/tenant/check/dbidentifierflag${url.suffix}")
    public String checkDbidentifierflag(@ModelAttribute Tenant tenant){

		return String.valueOf(!systemTenantService.checkDbidentifierflag(tenant)) ;
    }
    /**
     * 检查租户名称是否存在
     * */
    @ResponseBody
    @RequestMapping("/tenant/check/tenantname${url.suffix}")
    public String checkTenantName(@ModelAttribute Tenant tenant){

		return String.valueOf(!systemTenantService.checkTenantName(tenant)) ;
    }
    
    /**
	 * 批量删除租户信息
	 * */
	@ResponseBody
	@RequestMapping("/tenant/delete${url.suffix}")
	public String delTenant()
	{
		// Ids arrive as one parameter separated by semicolons; for example, "a;b" deletes two
		// tenants.
		String ids = req.getParameter("ids");
		boolean isOk = systemTenantService.delTenant(ids.split(";"));
		if(isOk){
			// The reload runs only after a successful delete, so the adapter's tenant list drops
			// the deleted tenants.
			TenantInfo tenantInfo = (TenantInfo) WorkflowAdapterInit.getWorkflowAdapthers("tenant");
			tenantInfo.reload();
		}
		return renderType(isOk,new String[] { "" });
	}
    
    /**
	 * 新增保存租户信息
	 * @throws SQLException 
	 * */
    @ResponseBody
	@RequestMapping(value="/tenant/save${url.suffix}",method = RequestMethod.POST)
	public String save(@ModelAttribute ConnMessage connMessage ,@ModelAttribute Tenant tenant) throws SQLException {
    	connService.registryDataSource(connMessage);//注册数据源
    	// The connection is tested by identifier, so it must be the same identifier that was just
    	// registered.
    	boolean isConnec =connService.checkConnection(connMessage.getIdentifier());
    	//数据源测试连接
    	boolean isOk = false;
    	String msg = "";
		if(isConnec){
			//租户信息保存到系统租户表中，需切换为系统库数据源
			DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
			systemTenantService.save(tenant);
			isOk = true;
			if(isOk){
				TenantInfo t = (TenantInfo) WorkflowAdapterInit.getWorkflowAdapthers("tenant");
				t.reload();
			}
		}else{
			msg= "数据源标识符名称为"+connMessage.getIdentifier()+"的连接不可用!";
			// Unregistering keeps a data source that failed the connection test out of the
			// registry.
			connService.unRegisterDataSource(connMessage.getIdentifier());//将新注册的数据源注销掉。
		}
			
		// msg stays empty on success and carries the unavailable-identifier text on failure.
		return renderType(isOk, new String[] { msg });
	}
}
