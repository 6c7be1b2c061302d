package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.exception.InitDataException;

/**
 * 
  * 描述:表格接口
  *
  *
 */
public interface InitTableService {

    /**
     * 
      * 描述: 初始化表
      *@param connMessage
      *@param initFlag 1:创建系统空间 2：创建租户空间 3：创建单体空间
      *@return
     */
    public boolean initTable(ConnMessage connMessage,String initFlag) throws InitDataException;
}
