/*
 * Serves system tenant records by combining the tenant adapter, the repository and the data-source
 * registry. Listing reads tenants from the third-party tenant adapter rather than the repository.
 * The check methods turn repository match counts into existence flags. Batch deletion reads the
 * matching tenants before deleting them, so their data-source identifiers are still known
 * afterwards and each can be unregistered from the shared registry.
 */
package com.evtetec.workflow.system.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.system.entity.Tenant;
import com.evtetec.workflow.system.repository.SystemTenantRepository;
import com.evtetec.workflow.system.service.ISystemTenantService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 系统租户信息服务实现类
 */
@Service
public class SystemTenantServiceImpl extends CoreServiceImpl<SystemTenantRepository, Tenant> implements
		ISystemTenantService {

	/**
	 * 获取系统所有租户信息
	 * */
	@Override
	public List<Tenant>	findAllTenant(){
		// The adapter supplies tenants as maps keyed "tenantcode" and "tenantname"; only those two
		// values are copied, so every other field of each Tenant stays unset.
		TenantInfo tenant=  ThirdAdapterFactory.getTenantInfo();
		List<Map<String,String>> lstMap =tenant.getTenants();//获取租户列表
		List<Tenant> list = new ArrayList<Tenant>();
		for (Map<String, String> map : lstMap) {
			Tenant t = new Tenant();
			t.setTenantCode(map.get("tenantcode"));
			t.setTenantName(map.get("tenantname"));
			list.add(t);
		}
		return  list;
	}
	
	/**
	 * 检查租户编码是否存在（不存在返回false 存在返回true）
	 * */
	@Override
	public boolean checkTenantCode(Tenant tenant){
		int num = repository.checkTenantCode(tenant);
		// Any count above zero means the value exists; for example, 2 matches gives true and 0
		// gives false.
		return num > 0 ? true : false;
	}
	
	/**
	 * 检查数据源标识符名称是否存在（不存在返回false 存在返回true）
	 * */
	@Override
	public boolean checkDbidentifierflag(Tenant tenant){
		int num = repository.checkDbidentifierflag(tenant);
		return num > 0 ? true : false;
	}
	
	/**
	 * 检查租户名称是否存在（不存在返回false 存在返回true）
	 * */
	@Override
	public boolean checkTenantName(Tenant tenant){
		int num = repository.checkTenantName(tenant);
		return num > 0 ? true : false;
	}
	
	/**
	 * 批量删除租户信息
	 * */
	@Override
	public boolean delTenant(String... ids){
		// The tenants are fetched before the delete because their rows, and with them the
		// identifiers needed below, are gone afterwards.
		List<Tenant> listTenants = repository.findTenantByIds(ids);
		boolean isOk = repository.delTenant(ids);
		// Data sources are unregistered only when the delete reports success and at least one
		// matching tenant was found.
		if(isOk && (listTenants != null && !listTenants.isEmpty())) {
		    //注销已删除租户的数据源
            DataSourceRegistry dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
            for(Tenant tenant : listTenants) {
                String identifier = tenant.getIdentifier();
                dataSourceRegistry.unregisterSingleDataSource(identifier);
            }
		}
		return isOk;
	}
	
	
}
