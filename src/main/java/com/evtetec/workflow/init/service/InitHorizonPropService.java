package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.exception.InitDataException;

/**
 * 
  * 描述:horizon.properties配置属性文件
  *
  *
 */
public interface InitHorizonPropService {

	
	/**
	 * 
	 * 描述: 添加horizon属性到horizon.properties文件
	 *@param dbIdentifier
	 *@param spaceType
	 *@return
	 */
	boolean addHorizonProperties(String dbIdentifier, String spaceType) throws InitDataException;
}
