/*
 * Maps each field type name in the field-definition XML to the column type text for the
 * connection's database, uppercased. getFieldsConfig parses the document, reads each types
 * element's name and the db child named after the lowercased database type, and turns any parse or
 * navigation failure into InitDataException.
 */
package com.evtetec.workflow.init.service.impl;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.exception.InitDataException;
import com.evtetec.workflow.init.service.AbstractInitBaseService;
import com.evtetec.workflow.init.service.InitFieldService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 初始化系统字段
 */
@Service
public class InitFieldServiceImpl extends AbstractInitBaseService implements InitFieldService {

	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	/**
	 * 获取数据库字段定义
	 * @param connMessage 数据库配置
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String,String> getFieldsConfig(ConnMessage connMessage){
        //获取数据库类型
        String dbType = connMessage.getDbtype().toLowerCase();
		Map<String,String> map = new HashMap<String,String>();
		// A malformed file or a type without a node for this database throws InitDataException.
		try {
			try {
	            Document document = creatDocument();
	            // A null document yields an empty map.
	            if(null != document){
	                // 获取XML文档根节点
	                Element root= document.getRootElement();
	                List<?> lstTypes = root.elements("types");
	                Element e;
	                for (Iterator<?> it = lstTypes.iterator(); it.hasNext();) {
	                    e = (Element) it.next();
	                    String typename = e.selectSingleNode("name").getText();
	                    // Example: dbType "DB2" becomes "db2" and selects db/db2, and its text
	                    // varchar is stored as VARCHAR. A repeated type name keeps the last value.
	                    String fieldType = e.element("db").selectSingleNode(dbType).getText().toUpperCase();
	                    map.put(typename, fieldType);
	                }
	            }
			} catch(DocumentException e){
				LOGGER.error("create Element document error ");
				throw new InitDataException("读写表结构字段定义XML异常");
			}
		}catch (InitDataException e){
			// InitDataException is unchecked, since the data service throws it from a method that
			// does not declare it. Rethrowing it here keeps the RuntimeException branch from
			// wrapping it a second time.
			throw e;
		}catch (RuntimeException e){
			throw new InitDataException("读写表结构字段定义XML异常", e);
        }
		return map;
	}
	
	@Override
	protected String systemFilePathName() {
		return getProjectPath()+"/inittable/dbfield/table-constructfield.xml";
	}

	@Override
	protected String tenantFilePathName() {
		return systemFilePathName();
	}
}
