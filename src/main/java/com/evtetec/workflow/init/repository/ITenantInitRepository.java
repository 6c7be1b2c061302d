/*
 * Declares the single operation that records a tenant's connection settings and reports success as
 * a boolean.
 */
package com.evtetec.workflow.init.repository;

import com.evtetec.workflow.init.entity.ConnMessage;

/**
 * 
  * 描述:租户信息初始化接口
  *
  *
 */
public interface ITenantInitRepository {
	
	public boolean addTenantInfo(ConnMessage connMessage);
}
