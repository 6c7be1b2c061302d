package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.InitDataSource;

import java.io.IOException;

/**
 * Call setInitDataSource before init, because implementations read the target database from that
 * data source.
 */
public interface InitDataService {
    
    /**
     * 根据模块initdate/module下xml文件数据
     * @param module 模块目录名称
     * @throws IOException 
     */
    void init(String module) throws IOException;
    
    /**
     * 设置数据源
     * @param dataSource 数据源
     */
    void setInitDataSource(InitDataSource dataSource);

}
