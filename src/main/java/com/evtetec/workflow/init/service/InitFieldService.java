/*
 * Declares one lookup that turns a ConnMessage into a string-to-string field configuration map,
 * failing with InitDataException.
 */
package com.evtetec.workflow.init.service;

import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.exception.InitDataException;

import java.util.Map;

/**
 * 
  * 描述:初始化字段接口
  *
  *
 */
public interface InitFieldService {

	public Map<String,String> getFieldsConfig(ConnMessage connMessage) throws InitDataException;
}
