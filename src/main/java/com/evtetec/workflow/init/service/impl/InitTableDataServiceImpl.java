/*
 * Loads seed rows into database tables from every file in the module's data folder, where each
 * file has a schema section that declares tables and their typed columns, followed by row elements
 * named after those tables. init parses each file, and for each table in the schema's choice list,
 * executeData gets the column names and types from getTableInfo and inserts every matching row.
 * Clob and blob columns get a second write after the insert, keyed by the row's first bound value.
 * setInitDataSource must be called before init, because executeData reads the database type and
 * identifier from that data source.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.utils.StringUtil;
import org.apache.axis.encoding.Base64;
import com.evtetec.workflow.init.entity.FieldInfo;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.entity.TableInfo;
import com.evtetec.workflow.init.service.InitDataService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitTableDataServiceImpl extends AbstractInitBaseService implements InitDataService {

	/** 日志 */
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	private InitDataSource dataSource;

	@Override
	public void init(String module) {
		String filePath = initFilePath() + "/" + module + "/data";
		File file = new File(filePath);
		// A missing or non-directory data folder means the module has no seed data, so init
		// returns without doing anything.
		if (!file.isDirectory()) {
			return;
		}
		File[] files = file.listFiles();
		for (File tableFile : files) {
			Document document = creatDocument(tableFile);
			Element root = document.getRootElement();
			// 解析 schema => choice
			Element choice = root.element("schema").element("element").element("complexType").element("choice");
			Iterator<Element> topit = choice.elementIterator("element");
			while (topit.hasNext()) {
				Element element = topit.next();
				// 初始化数据
				executeData(root, element);
			}
			// Clearing the parsed document once its tables are loaded drops the tree before the
			// next file is parsed.
			document.clearContent();
		}
	}

	@Override
	public void setInitDataSource(InitDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@SuppressWarnings("unchecked")
	private void executeData(Element root, Element tableElement) {
		TableInfo tableInfo = getTableInfo(tableElement);
		String tableName = tableInfo.getName();
		// 获取表对应的数据列表
		List<Element> dataElements = root.elements(tableName);
		String dbType = dataSource.getDatabaseType();
		for (Element dataElement : dataElements) {
			// Only one clob and one blob column are tracked per row: if a table declares several,
			// each later column overwrites the earlier name and value, and only the last one gets
			// the follow-up write.
			String blobColum = null; // 存在 blob 列
			String blobValue = null; // blob 值
			String clobColum = null; // 存在 clob 列
			String clobValue = null; // clob 值
			List<String> column = Lists.newArrayList();
			List<String> params = Lists.newArrayList();
			List<Object> insertVal = Lists.newArrayList();
			// 拼装sql
			for (FieldInfo fieldInfo : tableInfo.getFieldInfos()) {
				String field = fieldInfo.getField();
				String fieldType = fieldInfo.getFieldType();
				Element fieldElement = dataElement.element(field);
				// A column absent from a row is left out of both the column list and the bound
				// values, so the insert never names it.
				if (fieldElement == null) {
					continue;
				}
				String value = fieldElement.getText();
				column.add(field);
				if (Objects.equal(fieldType, "string")) {
					params.add("?");
					insertVal.add(value);
				} else if (Objects.equal(fieldType, "decimal")) {
					params.add("?");
					// Decimal text keeps its fraction; empty text throws NumberFormatException.
					insertVal.add(new BigDecimal(value));
				} else if (Objects.equal(fieldType, "clob")) {
					// For these database types the insert creates an empty clob and saveClob
					// writes the text afterwards; other types bind the text directly and still run
					// saveClob below.
					if("oracle".equalsIgnoreCase(dbType) || "dm".equalsIgnoreCase(dbType) || "oscar".equalsIgnoreCase(dbType)) {
						params.add("EMPTY_CLOB()");
					} else if("db2".equalsIgnoreCase(dbType)) {
						params.add("clob(?)");
						insertVal.add(value);
					} else {
						params.add("?");
						insertVal.add(value);
					}
					clobColum = field;
					clobValue = value;
				} else if (Objects.equal(fieldType, "base64Binary")) {
					if("oracle".equalsIgnoreCase(dbType) || "dm".equalsIgnoreCase(dbType) || "oscar".equalsIgnoreCase(dbType)) {
						params.add("EMPTY_BLOB()");
					} else {
						// Inserted as null here and filled by updateBlob after the insert.
						params.add("?");
						insertVal.add(null);
					}
					blobColum = field;
					blobValue = value;
				}
			}
			// 拼接列
			String columnSql = Joiner.on(",").join(column);
			// 拼接动态值
			String parameters = Joiner.on(",").join(params);
			// 拼接 insert sql
			String sql = "INSERT INTO " + tableName + " (" + columnSql + ") values(" + parameters + ")";
			LOGGER.info("[初始化数据 ] : " + sql);
			// 执行插入
			Access.executeUpdate(sql, insertVal, dataSource.getIdentifier());

			// 存在 blob 默认认为存在一条 blob 记录
			if (StringUtil.hasValue(blobColum)) {
				// 获取主键 id
				String id = (String) insertVal.get(0);
				// 获取 blob 流
				InputStream inputStream = getInputStream(blobValue);
				LOGGER.info("[正在执行更新 " + tableName + " ==> " + blobColum + "+BLOB数据 ] : ");
				Access.updateBlob(tableName, blobColum, inputStream, id, dataSource.getIdentifier());
			}
			// 存在 clob 默认认为存在一条 clob 记录
			if (StringUtil.hasValue(clobColum)) {
				// saveClob receives a two-item list, the row id first and the clob text second.
				List<String> list = new ArrayList<String>();
				list.add((String) insertVal.get(0));
				list.add(clobValue);
				LOGGER.info("[正在执行更新 " + tableName + " ==> " + clobColum + "+CLOB数据 ] : ");
				Access.saveClob(tableName, clobColum, list, dataSource.getIdentifier());
			}
		}
	}
	
	private InputStream getInputStream(String columnValue) {
		// The stream holds the Base64-decoded bytes unchanged, so any binary data comes through.
		byte[] bytehtml = Base64.decode(columnValue);
		return new ByteArrayInputStream(bytehtml);
	}
	@SuppressWarnings("unchecked")
	private TableInfo getTableInfo(Element tableElement) {
		TableInfo tableInfo = new TableInfo();
		List<FieldInfo> fieldInfoList = Lists.newArrayList();
		String tableName = tableElement.attributeValue("name");
		tableInfo.setName(tableName);
		Element sequence = tableElement.element("complexType").element("sequence");
		Iterator<Element> downit = sequence.elementIterator();
		while (downit.hasNext()) {
			Element colEle = downit.next();
			// 参数名称
			String key = colEle.attributeValue("name");
			// 参数类型
			String val = colEle.attributeValue("type").substring(3, colEle.attributeValue("type").length());
			FieldInfo fieldInfo = new FieldInfo();
			fieldInfo.setField(key);
			fieldInfo.setFieldType(val);
			fieldInfoList.add(fieldInfo);
		}
		tableInfo.setFieldInfos(fieldInfoList);
		return tableInfo;
	}



	public static void main(String[] args) {
		
	}

}
