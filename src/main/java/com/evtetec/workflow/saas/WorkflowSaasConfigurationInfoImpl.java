/*
 * Supplies the data-source list for SaasConfigurationInfo by reading every tenant row through
 * TenantInfoDaoImpl from the database identified as "system", and converting each row into a
 * DatabaseConnectionInfoImpl. It returns null when the DAO yields null or no rows, and otherwise
 * one entry per row in row order.
 */
package com.evtetec.workflow.saas;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.init.SaasConfigurationInfo;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkflowSaasConfigurationInfoImpl implements SaasConfigurationInfo {

	public WorkflowSaasConfigurationInfoImpl() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.evtetec.datasource.init.SaasConfigurationInfo#getDatabaseConnectionInfo()
	 */
	@Override
	public List<DatabaseConnectionInfo> getDatabaseConnectionInfo() {
		ITenantInfoDao dao=new TenantInfoDaoImpl();
		// The identifier is fixed to "system"; the DAO still returns null when no default
		// identifier is configured.
		List<Map<String,Object>> lstAllTenant=dao.getAllSystemTenant("system");
		if(lstAllTenant==null || lstAllTenant.isEmpty()){
			return null;
		}
		List<DatabaseConnectionInfo> dbConifgs = new ArrayList<DatabaseConnectionInfo>(
				lstAllTenant.size());
		for(int i=0;i<lstAllTenant.size();i++){
			Map<String,Object> map=lstAllTenant.get(i);
			DatabaseConnectionInfoImpl info=new DatabaseConnectionInfoImpl();
			// Connection type comes from key db_connection_type, while the other keys match those
			// TenantInfoDaoImpl reads.
			info.setConnectionType((String)map.get("db_connection_type")); // 数据源连接类型
			info.setDatabaseType((String)map.get("dbtype")); // 数据库类型
			info.setDriverClass((String)map.get("driver_class")); // 数据源类
			info.setIdentifier((String)map.get("dbidentifierflag")); // 数据源标识
			// Only the exact string "true" marks the default data source.
			boolean isDefault="true".equals(((String)map.get("is_defaultdb"))) ? true  : false ;
			info.setIsDefault(isDefault); // 是否是默认数据源
			info.setJndiName((String)map.get("dbconn")); // 数据源 JNDI名称
			int bufferSize=0;
			String logBufferSize=(String)map.get("lob_buffersize"); // 对于大对象缓存的数据值
			if (StringUtil.hasValue(logBufferSize)) {
				bufferSize=Integer.parseInt(logBufferSize);
			}
			info.setLobBufferSize(bufferSize);
			info.setLobProcessorClass((String)map.get("lob_processorclass")); // 对象大对象处理器的类类型
			info.setUrl((String)map.get("db_url")); // 数据源的Url
			info.setUserName((String)map.get("user_name")); // 数据源登录用户名
			info.setUserPassword((String)map.get("user_password")); // 数据源登录密码
			String maxPoolSize=(String)map.get("db_maxpoolsize"); // 数据源最大会话数
			String minPoolSize=(String)map.get("db_minpoolsize"); // 数据源最小会话数
			String initPoolSize=(String)map.get("db_initialpoolsize"); // 数据源初始会话数
			String maxIdelTime=(String)map.get("db_maxideltime");
			// No 3/15/3/0 fallback is applied here: each pool setter runs only when its value is
			// present, so absent values keep whatever the new object already holds, and
			// non-numeric text throws NumberFormatException.
			if (StringUtil.hasValue(maxPoolSize)) {
				info.setMaxPoolSize(Integer.parseInt(maxPoolSize));
			}
			if (StringUtil.hasValue(minPoolSize)) {
				info.setMinPoolSize(Integer.parseInt(minPoolSize));
			}
			if (StringUtil.hasValue(initPoolSize)) {
				info.setInitialPoolSize(Integer.parseInt(initPoolSize));
			}
			if (StringUtil.hasValue(maxIdelTime)) {
				info.setMaxIdelTime(Integer.parseInt(maxIdelTime));
			}
			dbConifgs.add(info);
		}
		return dbConifgs;
	}

	
	
}
