package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.ConnMessage;

import java.io.IOException;

/**
 * 
  * 描述:数据库属性配置处理类
  *
  *
 */
public interface InitDBPropService {

    
    /**
     * 
     * 描述: 添加数据源配置属性到dbconfig.properties
     *@param connMessage
     *@return
     *@throws IOException
     */
    boolean addDatabaseProperties(ConnMessage connMessage) throws IOException;
    
    
    /**
     * 
     * 描述: 从dbconfig.properties里去掉数据源属性配置
     *@return
     *@throws IOException
     */
    boolean removeDatabaseProperties() throws IOException;
}
