/*
 * Creates database tables from every definition file in the module's table folder, then runs extra
 * statements written for the configured database type. init parses each file: executeTableSql
 * turns every tablename element into DDL through createTableSql and runs it, and executeOthersSql
 * then runs the sql elements found under others for the current database type. The data source
 * from setInitDataSource supplies both the type and the connection identifier, so it must be set
 * before init.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import com.evtetec.workflow.init.entity.FieldInfo;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.entity.TableInfo;
import com.evtetec.workflow.init.service.InitDataService;
import com.evtetec.workflow.init.table.TableService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitTableServiceImpl extends AbstractInitBaseService implements InitDataService {
		
	/** 日志 */
	private Logger LOGGER = LoggerFactory.getLogger(getClass());
			
	/** 连接对象 */
	private InitDataSource dataSource;

	@Override
	public void init(String module) {
		String filePath = initFilePath() + "/" + module + "/table";
		File file = new File(filePath);
		if (!file.isDirectory()) {
			return;
		}
		File[] files = file.listFiles();
		for (File tableFile : files) {
			Document document = creatDocument(tableFile);
			Element root = document.getRootElement();
			//执行数据表语句
			executeTableSql(root);
			//执行其余语句
			executeOthersSql(root);
			document.clearContent();
		}
	}
	@Override
	public void setInitDataSource(InitDataSource dataSource) {
		this.dataSource = dataSource;
	}
	@SuppressWarnings("unchecked")
	private void executeTableSql(Element root) {
		String dbType = dataSource.getDatabaseType();
		String dbIdentifier = dataSource.getIdentifier();
		List<Element> elements = root.elements("tablename");
		for (Element element : elements) {
			String tableSql = createTableSql(element,dbType);
			//打印日志
			LOGGER.info("[创建数据表] : {}", tableSql);
			//创建表结构
			Access.executeUpdate(tableSql.toString(), null ,dbIdentifier);
		}
	}
	@SuppressWarnings("unchecked")
	private void executeOthersSql(Element root){
		String dbType = dataSource.getDatabaseType();
		String dbIdentifier = dataSource.getIdentifier();
		Element others = root.element("others");	
		if(others == null){
			return;
		}
		// The database type is lowercased to find its section, so an oracle element serves a
		// configured type of ORACLE or Oracle; when there is no section for the type, nothing
		// runs.
		Element element = others.element(dbType.toLowerCase());
		if(element == null){
			return;
		}
		List<Element> elementList = element.elements("sql");
		if(elementList != null && !elementList.isEmpty()){
			for (Element el : elementList) {
				String sql = el.getText();
				LOGGER.info("[执行数据表语句] : {}",sql);
				Access.executeUpdate(sql, null ,dbIdentifier);
			}
		}
		
	}
	@SuppressWarnings("unchecked")
	private String createTableSql(Element element,String dbType) {
		// The base-class map turns each column's generic typename into this database's column
		// type; a typename not in the map yields a null database type.
		Map<String,String> fieldMap = getTableField(dbType);
		// 创建表 SQL
		Node nodePkName = element.selectSingleNode("pkname");
		Node nodePk = element.selectSingleNode("pk");
		// A missing pk or pkname element becomes an empty string rather than null, whereas missing
		// name or fieldinfos elements make the lookups below throw NullPointerException.
		String pk = nodePk != null ? nodePk.getText() : "";
		String pkName = nodePkName != null ? nodePkName.getText() : "";
		String tableName = element.selectSingleNode("name").getText();
		TableInfo tableInfo = new TableInfo();
		tableInfo.setName(tableName);
		tableInfo.setPk(pk);
		tableInfo.setPkName(pkName);
		List<FieldInfo> fieldInfoList = Lists.newArrayList();
		Element fieldEl = element.element("fieldinfos");
		List<Element> fieldElements = fieldEl.elements("fieldinfo");
		for (Element fieldElement : fieldElements) {
			String fieldName = fieldElement.attributeValue("fieldname");
			String typeName = fieldElement.attributeValue("typename");
			String length = fieldElement.attributeValue("length");
			String isNull = fieldElement.attributeValue("isnull");
			String defaultValue = fieldElement.attributeValue("defaultvalue");
			String dbFieldType = fieldMap.get(typeName);
			FieldInfo fieldInfo = new FieldInfo();
			fieldInfo.setField(fieldName);
			fieldInfo.setFieldType(typeName);
			fieldInfo.setLength(length);
			fieldInfo.setIsnull(isNull);
			fieldInfo.setDefaultValue(defaultValue);
			fieldInfo.setDbFieldTyp(dbFieldType);
			fieldInfoList.add(fieldInfo);
		}
		tableInfo.setFieldInfos(fieldInfoList);
		// The dialect-specific TableService builds the CREATE statement from the collected table
		// and column details.
		String tableSql = TableService.getInstance(dbType).create(tableInfo);
		return tableSql;
	}

}
