/*
 * Turns the string fields of an InitDataSource into a typed connection description and hands it to
 * the connection provider. It also removes a data source from the registry by its identifier, and
 * tests one by opening and closing a connection. checkConnection uses the identifier, so registry
 * normally comes first.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataSourceService;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <b>描述：</b><br>
 * 数据源处理
 * <p>
 * <b>功能：</b>数据源处理<br>
 * <b>用法：</b>数据源处理<br>
 * <b>示例：</b>数据源处理<br>
 */
public class InitDataSourceServiceImpl implements InitDataSourceService {

	@Override
	public void registry(InitDataSource initDataSource) {
		String dbIdentifier = initDataSource.getIdentifier();
		// Boolean.parseBoolean is true only for "true" in any case. Null, "yes" or "1" all give
		// false.
		boolean isDefault = Boolean.parseBoolean( initDataSource.getIsDefault() );
		String logBufferSize = initDataSource.getLobBufferSize();
		// Integer.parseInt throws NumberFormatException for null or non-numeric text. Then nothing
		// is handed to the provider, because the hand-off is the last step.
		int bufferSize = Integer.parseInt(logBufferSize);
		String minPoolSize = initDataSource.getMinPoolSize();
		String maxPoolSize = initDataSource.getMaxPoolSize();
		String initPoolSize = initDataSource.getInitialPoolSize();
		String maxIdelTime = initDataSource.getMaxIdelTime();
		
		DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
		info.setConnectionType( initDataSource.getConnectionType() );
		info.setDatabaseType( initDataSource.getDatabaseType() );
		info.setDriverClass( initDataSource.getDriverClass() );
		info.setIdentifier( dbIdentifier );
		info.setIsDefault( isDefault );
		info.setJndiName( initDataSource.getJndiName() );
		info.setLobBufferSize( bufferSize );
		info.setLobProcessorClass( initDataSource.getLobProcessorClass() );
		info.setUrl( initDataSource.getJdbcUrl() );
		info.setUserName( initDataSource.getUserName() );
		info.setUserPassword( initDataSource.getPassword() );
		
		// The same parsing rule covers the four pool values. For example, "5" becomes 5, while ""
		// throws before registration.
		info.setMinPoolSize( Integer.parseInt( minPoolSize ) );
		info.setMaxPoolSize( Integer.parseInt( maxPoolSize ) );
		info.setInitialPoolSize( Integer.parseInt( initPoolSize ) );
		info.setMaxIdelTime( Integer.parseInt( maxIdelTime ) );

		// The provider receives an array holding only this one description.
		ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo( new DatabaseConnectionInfo[] { info } );
	}

	@Override
	public void unRegister(InitDataSource initDataSource) {
		String dbIdentifier = initDataSource.getIdentifier();
		// Removal goes through the shared registry singleton, keyed only by the identifier. The
		// other fields of the argument are not used.
		DataSourceRegistry dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
		dataSourceRegistry.unregisterSingleDataSource( dbIdentifier );
		
	}

	@Override
	public boolean checkConnection(InitDataSource initDataSource) {
		String dbIdentifier = initDataSource.getIdentifier();
		try {
			// A null connection is reported as a failed check, as is any SQLException from opening
			// or closing it.
			Connection conn = ConnectionFactory.getConnection(dbIdentifier);
			if (null == conn) {
				return false;
			}
			// The connection is opened only as a test and closed right away. If closing throws,
			// the result is false, even though the connection was opened.
			closeConn(conn);
	        return true;
        } catch (SQLException e) {
	        return false;
        }
	}
	
	private void closeConn( final Connection conn ) throws SQLException {
		if(null != conn){
			conn.close();
		}
	}

}
