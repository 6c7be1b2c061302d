/*
 * Registers, unregisters and tests a single data source built from an InitDataSource. registry
 * requires a non-empty identifier and converts the string fields for the default flag, LOB buffer
 * size and pool settings to typed values. It takes the datasource type from the Spring bean
 * systemConnectionInfo and hands a one-element array to ConnectionProviderFactory. unRegister
 * removes an identifier from the shared DataSourceRegistry. checkConnection asks ConnectionFactory
 * for a connection by identifier and closes it again.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.base.Preconditions;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataSourceService;

import java.sql.Connection;
import java.sql.SQLException;

public class InitDataSourceServiceImpl implements InitDataSourceService {
    
    /**
     * Resource bundle name used to look up the Hi18n message shown when the identifier is missing.
     */
    private static final String DATASOURCE = "datasource";

    @Override
    public void registry(InitDataSource dataSource) {
        
        String dbIdentifier = dataSource.getIdentifier();
        
        // Throws IllegalArgumentException with the localized identifierNotExist message before any
        // other field is read.
        Preconditions.checkArgument(StringUtil.hasValue(dbIdentifier), Hi18n.getVal(DATASOURCE, "identifierNotExist"));
        
        // parseBoolean yields true only for "true" in any letter case; null or any other text
        // gives false.
        boolean isDefault = Boolean.parseBoolean(dataSource.getIsDefault());
        
        String logBufferSize = dataSource.getLobBufferSize();
        
        // Integer.parseInt turns "4096" into 4096 and throws NumberFormatException for null or
        // non-numeric text; the four pool settings below are parsed the same way.
        int bufferSize = Integer.parseInt(logBufferSize);
        
        String minPoolSize = dataSource.getMinPoolSize();
        
        String maxPoolSize = dataSource.getMaxPoolSize();
        
        String initPoolSize = dataSource.getInitialPoolSize();
        
        String maxIdelTime = dataSource.getMaxIdelTime();
        
        DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
        
        info.setConnectionType(dataSource.getConnectionType());
        info.setDatabaseType(dataSource.getDatabaseType());
        info.setDriverClass(dataSource.getDriverClass());
        info.setIdentifier(dbIdentifier);
        info.setIsDefault(isDefault);
        info.setJndiName(dataSource.getJndiName());
        info.setLobBufferSize(bufferSize);
        info.setLobProcessorClass(dataSource.getLobProcessorClass());
        info.setUrl(dataSource.getJdbcUrl());
        info.setUserName(dataSource.getUserName());
        info.setUserPassword(dataSource.getPassword());

        info.setMinPoolSize(Integer.parseInt(minPoolSize));
        info.setMaxPoolSize(Integer.parseInt(maxPoolSize));
        info.setInitialPoolSize(Integer.parseInt(initPoolSize));
        info.setMaxIdelTime(Integer.parseInt(maxIdelTime));
        
        DatabaseConnectionInfo baseInfo = 
                (DatabaseConnectionInfo) SpringContextHolder.getBean("systemConnectionInfo");
        
        // The datasource type is copied from the system connection info bean, not taken from the
        // request.
        info.setDatasourceType(baseInfo.getDatasourceType());
        
        // Hands over a single-element array that holds only this connection info.
        ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[]{info});
        
        
    }
    
    @Override
    public void unRegister(InitDataSource dataSource){
    	String dbIdentifier = dataSource.getIdentifier();

    	// The registry is obtained from the shared DataSourceRegistryFactory.INSTANCE.
    	DataSourceRegistry  dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
    	
    	dataSourceRegistry.unregisterSingleDataSource(dbIdentifier);
    }
    
    @Override
    public boolean checkConnection(InitDataSource dataSource) {
        String dbIdentifier = dataSource.getIdentifier();
        try {
            // Either a null return or an SQLException makes the check report false.
            Connection conn = ConnectionFactory.getConnection(dbIdentifier);
            if(null==conn){
            	return false;
            }
            // The connection is closed right after it is obtained; if close throws SQLException,
            // the check also returns false.
            closeConn(conn);
            return true;
        } catch (SQLException e) {
            return false;
        }
   
        
    }
    private void closeConn(Connection conn) throws SQLException{
    	 // The null check lets callers pass a connection without testing it first.
    	 if(null!=conn){
         	conn.close();
         }
    }

}
