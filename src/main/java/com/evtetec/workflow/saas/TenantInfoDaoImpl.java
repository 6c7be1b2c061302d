/*
 * Reads tenant rows from table TW_HZ_TENANT through a new PersistenceAdapter on each call, and
 * turns tenant data-source settings into DatabaseConnectionInfoImpl objects. Each query runs
 * against the caller's database identifier when it has a value, and otherwise against the default
 * one from DBConfigInfoHelper. loadAllTenantDatabaseInfo reuses getAllSystemTenant and maps each
 * row, while addOrUpdateBaseConfigInfoByTenant builds one such object from a caller's map and
 * hands it to the ConnectionProviderFactory singleton. Values are read by lowercase keys and must
 * be String or null, since each is cast to String; numeric ones go through Integer.parseInt, which
 * throws on non-numeric text.
 */
package com.evtetec.workflow.saas;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.third.Persistence;
import com.evtetec.third.adapter.PersistenceAdapter;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TenantInfoDaoImpl implements ITenantInfoDao {

	/**
	 * Table name joined into each query as text, not passed as a bind parameter.
	 */
	private final  String TENANTTABLE="TW_HZ_TENANT";
	@Override
	public List<Map<String,Object>> getAllSystemTenant(String dbIdentifier) {
		// The default identifier is checked first, so this returns null when no default is
		// configured, even if the caller passed its own identifier.
		String defaultdbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if(!StringUtil.hasValue(defaultdbIdentifier)){
			return null;
		}
		Persistence access=new PersistenceAdapter();
		String sql="SELECT * FROM "+TENANTTABLE;
		// An explicit identifier wins; for example "system" queries that database, while null or
		// empty falls back to the default.
		if (StringUtil.hasValue(dbIdentifier)) {
			return access.getMultiMap(sql, null,dbIdentifier);
		}
		return access.getMultiMap(sql, null, defaultdbIdentifier);
	}

	@Override
	public Map<String, Object> getTenantInfoByTenantCode(String tenantCode,String dbIdentifier) {
		// Unlike getAllSystemTenant, the default identifier is not checked here; it is used only
		// when dbIdentifier has no value.
		String defaultdbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		Persistence access=new PersistenceAdapter();
		// 转义单引号，防止 SQL 注入
		String safeTenantCode = tenantCode == null ? null : tenantCode.replace("'", "''");
		// The code goes between quotes with each quote doubled, so O'Neil becomes 'O''Neil'; a
		// null code yields the literal text null inside the quotes, and no parameter list is
		// passed to getSingleMap.
		String sql="SELECT * FROM "+TENANTTABLE+"  WHERE TENANTCODE='"+safeTenantCode+"'";
		if (StringUtil.hasValue(dbIdentifier)) {
			return access.getSingleMap(sql, null, dbIdentifier);
		}
		return access.getSingleMap(sql, null, defaultdbIdentifier);
	}

	@Override
	public boolean addOrUpdateBaseConfigInfoByTenant(
			Map<String, Object> mapTenant,String dbIdentifier) {
		
		// Builds one connection description from the map; the map must not be null.
		DatabaseConnectionInfoImpl info=new DatabaseConnectionInfoImpl();
		info.setConnectionType((String)mapTenant.get("connection_type"));
		info.setDatabaseType((String)mapTenant.get("dbtype"));
		info.setDriverClass((String)mapTenant.get("driver_class"));
		info.setIdentifier((String)mapTenant.get("dbidentifierflag"));
		String minPoolSize=(String)mapTenant.get("db_minpoolsize");
		String maxPoolSize=(String)mapTenant.get("db_maxpoolsize");
		String initialPoolSize=(String)mapTenant.get("db_initialpoolsize");
		String maxIdelTime=(String)mapTenant.get("db_maxideltime");
		
		// Pool fallbacks when the map lacks a value are min 3, max 15, initial 3 and idle time 0;
		// for example, db_maxpoolsize "20" with the others absent gives 3/20/3/0.
		int iMinPoolSize=3;
		int iMaxPoolSize=15;
		int iInitPoolSize=3;
		int iMaxIdleTime=0;
		if (StringUtil.hasValue(minPoolSize)) {
			iMinPoolSize=Integer.parseInt(minPoolSize);
		}
		if (StringUtil.hasValue(maxPoolSize)) {
			iMaxPoolSize=Integer.parseInt(maxPoolSize);
		}
		if (StringUtil.hasValue(initialPoolSize)) {
			iInitPoolSize=Integer.parseInt(initialPoolSize);
		}
		if (StringUtil.hasValue(maxIdelTime)) {
			iMaxIdleTime=Integer.parseInt(maxIdelTime);
		}
		info.setMinPoolSize(iMinPoolSize);
		info.setMaxPoolSize(iMaxPoolSize);
		info.setInitialPoolSize(iInitPoolSize);
		info.setMaxIdelTime(iMaxIdleTime);
		
		// Only the exact string "true" sets the default flag; "TRUE", "1" or null give false.
		boolean isDefault="true".equals(((String)mapTenant.get("is_defaultdb"))) ? true  : false ;
		info.setIsDefault(isDefault);
		info.setJndiName((String)mapTenant.get("dbconn"));
		// LOB buffer size stays 0 when lob_buffersize is missing or empty.
		int bufferSize=0;
		String logBufferSize=(String)mapTenant.get("lob_buffersize");
		if (StringUtil.hasValue(logBufferSize)) {
			bufferSize=Integer.parseInt(logBufferSize);
		}
		info.setLobBufferSize(bufferSize);
		info.setLobProcessorClass((String)mapTenant.get("lob_processorclass"));
		info.setUrl((String)mapTenant.get("db_url"));
		info.setUserName((String)mapTenant.get("user_name"));
		info.setUserPassword((String)mapTenant.get("user_password"));
		
		// Registers the single description with the factory singleton; true is returned whenever
		// the parsing above and this call finish without an exception.
		ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[]{info});
		
		return true;
	}

	@Override
	public boolean deleteDataBaseConfigInfoByTenant(
			Map<String, String> mapTenant, String dbIdentifier) {
		return false;
	}

	@Override
	public List<DatabaseConnectionInfoImpl> loadAllTenantDatabaseInfo(String dbIdentifier) {
		// Goes through getAllSystemTenant, so a missing default identifier, a null result or zero
		// rows all return null rather than an empty list.
		List<Map<String,Object>> lstMap=getAllSystemTenant(dbIdentifier);
		if(lstMap==null || lstMap.isEmpty()){
			return null;
		}
		List<DatabaseConnectionInfoImpl> dbConifgs = new ArrayList<DatabaseConnectionInfoImpl>(
				lstMap.size());
		// Same mapping and fallbacks as addOrUpdateBaseConfigInfoByTenant, giving one
		// DatabaseConnectionInfoImpl per row in query order; a single bad numeric value aborts the
		// whole load with NumberFormatException.
		for (Map<String, Object> map : lstMap) {
			DatabaseConnectionInfoImpl info=new DatabaseConnectionInfoImpl();
			info.setConnectionType((String)map.get("connection_type"));
			info.setDatabaseType((String)map.get("dbtype"));
			info.setDriverClass((String)map.get("driver_class"));
			info.setIdentifier((String)map.get("dbidentifierflag"));
			boolean isDefault="true".equals(((String)map.get("is_defaultdb"))) ? true  : false ;
			info.setIsDefault(isDefault);
			info.setJndiName((String)map.get("dbconn"));
			int bufferSize=0;
			String logBufferSize=(String)map.get("lob_buffersize");
			if (StringUtil.hasValue(logBufferSize)) {
				bufferSize=Integer.parseInt(logBufferSize);
			}
			info.setLobBufferSize(bufferSize);
			info.setLobProcessorClass((String)map.get("lob_processorclass"));
			info.setUrl((String)map.get("db_url"));
			info.setUserName((String)map.get("user_name"));
			info.setUserPassword((String)map.get("user_password"));
			
			String minPoolSize=(String)map.get("db_minpoolsize");
			String maxPoolSize=(String)map.get("db_maxpoolsize");
			String initialPoolSize=(String)map.get("db_initialpoolsize");
			String maxIdelTime=(String)map.get("db_maxideltime");
			int iMinPoolSize=3;
			int iMaxPoolSize=15;
			int iInitPoolSize=3;
			int iMaxIdleTime=0;
			if (StringUtil.hasValue(minPoolSize)) {
				iMinPoolSize=Integer.parseInt(minPoolSize);
			}
			if (StringUtil.hasValue(maxPoolSize)) {
				iMaxPoolSize=Integer.parseInt(maxPoolSize);
			}
			if (StringUtil.hasValue(initialPoolSize)) {
				iInitPoolSize=Integer.parseInt(initialPoolSize);
			}
			if (StringUtil.hasValue(maxIdelTime)) {
				iMaxIdleTime=Integer.parseInt(maxIdelTime);
			}
			info.setMinPoolSize(iMinPoolSize);
			info.setMaxPoolSize(iMaxPoolSize);
			info.setInitialPoolSize(iInitPoolSize);
			info.setMaxIdelTime(iMaxIdleTime);
			dbConifgs.add(info);
		}
		return dbConifgs;
	}

}
