package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.ConnMessage;

import java.sql.SQLException;

/**
 * 
  * 描述:数据库连接信息处理类
  *
  *
 */
public interface InitDBConnService {
    
    /**
     * 
      * 描述:注册数据源
      *@param connMessage
     */
    void registryDataSource(ConnMessage connMessage);
    
    
    /**
     * 
      * 描述: 反注册数据源
      *@param dbIdentifier
     */
    void unRegisterDataSource(String dbIdentifier);
    /**
     * 
      * 描述: 检查数据库连接
      *@param validateIdentifier
      *@return
      *@throws SQLException
     */
    boolean checkConnection(String validateIdentifier) throws SQLException;
    
}
