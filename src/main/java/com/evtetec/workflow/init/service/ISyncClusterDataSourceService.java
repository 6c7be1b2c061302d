package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

import java.util.List;

/**
 * Keeps the data source pools of the cluster nodes in step. Each operation has an overload whose
 * isDsMgr flag separates calls from data source management from calls made by other pages.
 */
public interface ISyncClusterDataSourceService {
    
    /**
     * 更新集群数据源
     * @param isDsMgr :是数据源管理调用为true  其他页面调用false
     * @param dataSource  数据源 为数据源管理调用则使用其修改后的数据源,其他则使用初始化请求的数据源信息更新集群数据源
     */
    public void updateClustersDataSource(boolean isDsMgr, InitDataSource dataSource);
    
    /**
     * 
     * @param dataSource 更新odm数据源池数据source
     */
    public void updateClustersDataSource(InitDataSource dataSource);
    
    /**
     * 删除odm数据源池的数据source
     * @param identifiers
     */
    public void removeClustersDataSource(List<String> identifiers);
    
    /**
     * 删除集群odm数据源池的数据source
     * @param isDsMgr :是数据源管理调用为true  其他页面调用false
     * @param identifiers  数据源
     */
    public void removeClustersDataSource(boolean isDsMgr, List<String> identifiers);

}
