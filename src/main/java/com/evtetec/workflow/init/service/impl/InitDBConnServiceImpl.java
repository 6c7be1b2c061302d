/*
 * Registers, unregisters and tests database connections for the installer. registryDataSource
 * converts the string settings of a ConnMessage into a DatabaseConnectionInfoImpl and hands it to
 * ConnectionProviderFactory. unRegisterDataSource removes one identifier from the
 * DataSourceRegistry, and checkConnection opens and closes one connection for an identifier.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.service.InitDBConnService;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
  * 描述:数据库连接信息接口实现类
  *
  *
 */
@Service
public class InitDBConnServiceImpl implements InitDBConnService {
    
    private Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * 
      * 描述:注册数据源
      *@param connMessage
     */
    @Override
    public void registryDataSource(ConnMessage connMessage) {
        String dbIdentifier = connMessage.getIdentifier();
        // Boolean.parseBoolean yields true only for "true" in any case; null, "yes" or "1" all
        // give false.
        boolean isDefault = Boolean.parseBoolean(connMessage.getIsDefaultdb());
        String logBufferSize = connMessage.getLobBuffersize();
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, here and for
        // the four pool settings below, so each must be a plain integer string such as "4096"
        // before registering.
        int bufferSize = Integer.parseInt(logBufferSize);
        String minPoolSize = connMessage.getDbMinpoolsize();
        String maxPoolSize = connMessage.getDbMaxpoolsize();
        String initPoolSize = connMessage.getDbInitialpoolsize();
        String maxIdelTime = connMessage.getDbMaxideltime();
        DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
        info.setConnectionType(connMessage.getConnectionType());
        info.setDatabaseType(connMessage.getDbtype());
        info.setDriverClass(connMessage.getDriverClass());
        info.setIdentifier(dbIdentifier);
        info.setIsDefault(isDefault);
        info.setJndiName(connMessage.getJndiName());
        info.setLobBufferSize(bufferSize);
        info.setLobProcessorClass(connMessage.getLobProcessorclass());
        info.setUrl(connMessage.getDbUrl());
        info.setUserName(connMessage.getUserName());
        info.setUserPassword(connMessage.getUserPassword());
        info.setMinPoolSize(Integer.parseInt(minPoolSize));
        info.setMaxPoolSize(Integer.parseInt(maxPoolSize));
        info.setInitialPoolSize(Integer.parseInt(initPoolSize));
        info.setMaxIdelTime(Integer.parseInt(maxIdelTime));
        // The new info is passed as a one-element array holding only this data source.
        ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[] {info});
    }

    
    
    /**
     * 
      * 描述: 反注册数据源
      *@param dbIdentifier
     */
    @Override
    public void unRegisterDataSource(String dbIdentifier) {
        // Looks up the registry through the DataSourceRegistryFactory enum instance and
        // unregisters only the given identifier.
        DataSourceRegistry dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
        dataSourceRegistry.unregisterSingleDataSource(dbIdentifier);
    }



    /**
     * 
      * 描述: 检查数据库连接
      *@param validateIdentifier
      *@return
      *@throws SQLException
     */
    @Override
    public boolean checkConnection(String validateIdentifier) throws SQLException {
        try {
            Connection conn = ConnectionFactory.getConnection(validateIdentifier);
            // A null connection is reported as false rather than as an exception; otherwise the
            // connection is closed at once and true is returned.
            if(null == conn){
                return false;
            }
            closeConn(conn);
        } catch (SQLException e) {
            LOGGER.error("connect database error");
            throw new SQLException("测试链接数据库异常");
        }
        return true;
    }

    
    /**
     * Closes a connection if one is present, rethrowing any close failure as SQLException with a
     * fixed message.
     */
    private void closeConn(Connection conn) throws SQLException{
        try {
            if(null != conn){
                conn.close();
            }
        } catch (SQLException e) {
            LOGGER.error("close database error");
            throw new SQLException("关闭数据库链接异常");
        }
    }


    
}
