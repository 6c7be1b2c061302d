/*
 * Writes a data source's connection settings into the dbconfig profile through ProfileContext.
 * addProperties first derives a connection-check query from the database type and stores it on the
 * data source, then hands the data source to modify, which writes each field under a horizon.*
 * key. removeProperties passes a newly constructed InitDataSource through the same modify path.
 * The query is chosen by a case-insensitive match on database type names and is null for any type
 * not listed.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.profile.api.ProfileContext;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.DataSourceConfigService;

public class DataSourceConfigServiceImpl implements DataSourceConfigService{
    
    /**
     * Profile name passed as the first argument to every ProfileContext.modify call in modify.
     */
    private static final String DBCONFIG = "dbconfig";
    
    @Override
    public void addProperties(InitDataSource dataSource) {
        // The validation query must be set before modify runs, because modify writes
        // horizon.db.validationQuery from the data source; for example, type "MySQL" yields
        // "SELECT 1".
        String validationQuery = getValidationQuery(dataSource.getDatabaseType());
        dataSource.setValidationQuery(validationQuery);
        modify(dataSource);
    }

    @Override
    public void removeProperties() {
        // A new InitDataSource carries whatever its constructor leaves in each field, and those
        // values are written over the existing keys.
        InitDataSource dataSource = new InitDataSource();
        modify(dataSource);
    }
    
    /**
     * 修改属性文件
     * @param dataSource 数据源
     */
    private void modify(InitDataSource dataSource) {
        // A single context instance is used for all key writes in this call.
        ProfileContext context = ProfileContext.newInstance();
        
        // Connection type is lowercased before it is written, so "JNDI" is stored as "jndi"; the
        // other fields are written as the entity returns them.
        context.modify(DBCONFIG, "horizon.connectionType", dataSource.getConnectionType().toLowerCase(), false);
        
        context.modify(DBCONFIG, "horizon.identifier", dataSource.getIdentifier(), false);
        context.modify(DBCONFIG, "horizon.databaseType", dataSource.getDatabaseType(), false);
        context.modify(DBCONFIG, "horizon.isDefault", dataSource.getIsDefault(), false);
        context.modify(DBCONFIG, "horizon.lobProcessorClass", dataSource.getLobProcessorClass(), false);
        context.modify(DBCONFIG, "horizon.lobBufferSize", dataSource.getLobBufferSize(), false);
        context.modify(DBCONFIG, "horizon.db.driverClass", dataSource.getDriverClass(), false);
        context.modify(DBCONFIG, "horizon.jndiName", dataSource.getJndiName(), false);
        context.modify(DBCONFIG, "horizon.db.jdbcUrl", dataSource.getJdbcUrl(), false);
        context.modify(DBCONFIG, "horizon.db.username", dataSource.getUserName(), false);
        context.modify(DBCONFIG, "horizon.db.password", dataSource.getPassword(), false);

        // Pool settings are written as strings here; InitDataSourceServiceImpl.registry parses the
        // same getters with Integer.parseInt, so they must hold whole numbers there.
        context.modify(DBCONFIG, "horizon.db.minPoolSize", dataSource.getMinPoolSize(), false);
        context.modify(DBCONFIG, "horizon.db.maxPoolSize", dataSource.getMaxPoolSize(), false);
        context.modify(DBCONFIG, "horizon.db.initialPoolSize", dataSource.getInitialPoolSize(), false);
        context.modify(DBCONFIG, "horizon.db.maxIdelTime", dataSource.getMaxIdelTime(), false);
        context.modify(DBCONFIG, "horizon.db.validationQuery", dataSource.getValidationQuery(), false);

    }
    
    /**
     * 获取相应数据连接可用查询语句
     * @param databaseType
     * @return
     */
    private String getValidationQuery(String databaseType) {
        // Stays null when no branch matches, so an unknown or null type ends with a null
        // validation query.
        String validationQuery = null;
        // Calling equalsIgnoreCase on the literal keeps a null databaseType from throwing and
        // simply fails each test.
        if ("oracle".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT 1 FROM DUAL";
        } else if ("mysql".equalsIgnoreCase(databaseType)
                || "mysql8".equalsIgnoreCase(databaseType)
                || "dm".equalsIgnoreCase(databaseType)
                || "sqlserver".equalsIgnoreCase(databaseType)
                || "oscar".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT 1";
        } else if ("postgresql".equalsIgnoreCase(databaseType)
                || "highgo".equalsIgnoreCase(databaseType)
                || "upbase".equalsIgnoreCase(databaseType)
                || "gauss".equalsIgnoreCase(databaseType)
                || "gbase".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT VERSION()";
        } else if ("db2".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT 1 FROM SYSIBM.SYSDUMMY1";
        } else if ("gbase8s".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT 1 FROM SYSUSERS";
        } else if ("kingbase".equalsIgnoreCase(databaseType) || "kingbase8".equalsIgnoreCase(databaseType)) {
            validationQuery = "SELECT 1 FROM SYS_STAT_ACTIVITY";
        }
        return validationQuery;
    }

}
