/*
 * Records a tenant in TW_HZ_TENANT by deleting any row with the same tenant code and inserting a
 * fresh one. The new row holds the connection and pool settings from the ConnMessage. Both
 * statements go to the persistence adapter as one batch against the default database identifier,
 * not the tenant's own database, and the adapter's boolean result is returned.
 */
package com.evtetec.workflow.init.repository.impl;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.repository.ITenantInitRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
  * 描述:租户信息接口实现
  *
  *
 */
public class TenantInitRepositoryImpl implements ITenantInitRepository {

	/**
	 * 
	  * 描述:添加租户信息
	  *@param connMessage
	 */
	@Override
	public boolean addTenantInfo(ConnMessage connMessage) {
		Persistence access = ThirdAdapterFactory.getPersistenceInstance();
		// Deleting first makes a repeated install of one tenant code replace its row rather than
		// add a second one.
		String deltensql = "DELETE FROM TW_HZ_TENANT WHERE TENANTCODE=?";
		List<Object> lstTenantPara = new ArrayList<Object>();
		lstTenantPara.add(connMessage.getTenantCode());
		// The row ID comes from the adapter on each call rather than from the ConnMessage, so a
		// replaced tenant gets whatever ID getUUID returns now.
		String id = access.getUUID();
		String insttensql = "INSERT INTO TW_HZ_TENANT(ID,TENANTCODE,TENANTNAME,DBCONN,DBTYPE,DBIDENTIFIERFLAG,ORGANIZATION,ADAPTER_IDENTITY,AUTHORITY,CALENDAR," +
				"CONNECTION_TYPE,DRIVER_CLASS,IS_DEFAULTDB,LOB_BUFFERSIZE,LOB_PROCESSORCLASS,DB_URL,USER_NAME,USER_PASSWORD," +
				" DB_MAXPOOLSIZE,DB_MINPOOLSIZE,DB_INITIALPOOLSIZE,DB_MAXIDELTIME,DB_CONNECTION_TYPE) " +
	            " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The 23 values must follow the column list's order exactly, one per placeholder; adding a
		// column means adding both a placeholder and a value at the matching position.
		List<Object> lstAdd = new ArrayList<Object>();
		lstAdd.add(id);
		lstAdd.add(connMessage.getTenantCode());//租户编码
		lstAdd.add(connMessage.getTenantName());//租户名称
		// The DBCONN column receives the JNDI name.
		lstAdd.add(connMessage.getJndiName());
		lstAdd.add(connMessage.getDbtype());//租户数据库类型oracle/sql server
		lstAdd.add(connMessage.getIdentifier());//租户框架注册标识
		lstAdd.add(connMessage.getOrganization());//租户所属机构
		lstAdd.add(connMessage.getAdapterIdentity());//租户jws数据库适配机制
		lstAdd.add(connMessage.getAuthority());//租户jws数据库授权机制
		lstAdd.add(connMessage.getCalendar());//租户日历设置 与参数表相关
		lstAdd.add(connMessage.getConnectionType());//租户连接类型 jndi/spring连接 与参数表相关
		lstAdd.add(connMessage.getDriverClass());//租户数据库驱动类 与参数表相关
		lstAdd.add(connMessage.getIsDefaultdb());//租户是否设置为框架的默认数据源 与参数表相关
		lstAdd.add(connMessage.getLobBuffersize());//租户LOB对象读取大小 与参数表相关
		lstAdd.add(connMessage.getLobProcessorclass());//租户LOB处理类 与参数表相关
		lstAdd.add(connMessage.getDbUrl());//租户数据库连接 与参数表相关
		lstAdd.add(connMessage.getUserName());//租户用户名 与参数表相关
		lstAdd.add(connMessage.getUserPassword());//租户密码 与参数表相关
		lstAdd.add(connMessage.getDbMaxpoolsize());//租户连接池连接的最大数 与参数表相关
		lstAdd.add(connMessage.getDbMinpoolsize());//租户连接池连接的最小数量  与参数表相关
		lstAdd.add(connMessage.getDbInitialpoolsize());//租户连接池连接的初始数量 与参数表相关
		lstAdd.add(connMessage.getDbMaxideltime());//租户连接池连接的最大空闲时间 与参数表相关
		lstAdd.add(connMessage.getDbConnectionType());//租户数据库连接类型 jndi/spring连接 与参数表相关
		// Insertion order is kept, so iterating the map yields the DELETE ahead of the INSERT; if
		// the order were reversed, the delete would remove the row just inserted.
		Map<String,List<Object>> sqlMap = new LinkedHashMap<String,List<Object>>();
        sqlMap.put(deltensql, lstTenantPara);
        sqlMap.put(insttensql, lstAdd);
		return access.executeMultiUpdate(sqlMap, DBConfigInfoHelper.getDefaultDatabaseIdentifier());
	}

}
