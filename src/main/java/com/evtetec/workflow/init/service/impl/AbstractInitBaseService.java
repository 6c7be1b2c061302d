/*
 * Shared helpers for the init services: locate the install folder, parse an XML file into a dom4j
 * Document, and read the column-type mapping for a database. Subclasses such as the SQL runner
 * call creatDocument on each file they load.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.collect.Maps;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.init.exception.InitDataException;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * <b>描述：</b><br>
 * 初始化服务基类
 * <p>
 * <b>功能：</b>初始化服务基类<br>
 * <b>用法：</b>初始化服务基类<br>
 * <b>示例：</b>初始化服务基类<br>
 */
public class AbstractInitBaseService {
	
	/**
	 * Named after the runtime class, so messages from subclasses are logged under the subclass's
	 * name.
	 */
	private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * 安装文件目录（init.path，类路径中的目录）的绝对路径
	 */
	protected String initFilePath() {
		return HorizonPorps.getInitPath();
	}
	
	/**
	 * Maps each type name to the column type for the given database, upper-cased. For example,
	 * dbType "ORACLE" selects the <oracle> child of <db>, so <name>text</name> with
	 * <oracle>varchar2</oracle> gives text → VARCHAR2. A repeated name keeps the last value.
	 */
	protected Map<String,String> getTableField(String dbType){
		String initPath = "/dbfield/table-constructfield.xml";
		String filePath = this.initFilePath() + initPath;
		File file = new File(filePath);
		
		Document document = this.creatDocument(file);
		Map<String, String> fieldMap = Maps.newHashMap();
		Element root = document.getRootElement();
		List<Element> elements = root.elements("types");
		for (Element element : elements) {
			String typename = element.element("name").getText();
			String fieldType = element.element("db").element(dbType.toLowerCase()).getText(); 
			fieldMap.put(typename, fieldType.toUpperCase());
		}
		return fieldMap;
	}
	
	/**
	 * 创建文件对象
	 * @param file
	 * @return
	 */
	protected Document creatDocument(File file){
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			// If the parser rejects a feature, only a warning is logged and parsing still goes
			// ahead.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			LOGGER.warn("禁用外部实体失败: {}", e.getMessage());
		}
		Document document;
		try {
			document = reader.read(file);
		} catch (DocumentException e) {
			LOGGER.error("创建文件对象异常!", e.getMessage());
			// A parse failure reaches callers as the unchecked InitDataException with the
			// DocumentException as its cause.
			throw new InitDataException("创建文件对象异常", e);
		}
		return document;
	}
}
