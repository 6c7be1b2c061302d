/*
 * For every file in the module's table folder, runs the sql statements listed under others and
 * then commons, whatever the database type. These statements are shared by all databases, while
 * each type-specific group sits in its own section under others. Files without an others or
 * commons element are skipped quietly. setInitDataSource must be called first, because execute
 * takes the connection identifier from it.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.db.Access;
import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行表结构文件中 others > commons 下的公共 SQL
 */
public class InitTableSqlServiceImpl extends AbstractInitBaseService implements InitDataService {

	/** 日志 */
	private Logger LOGGER = LoggerFactory.getLogger(getClass());
			
	/** 数据源配置对象 */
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
			// 执行公共 SQL
			executeCommonsSql(root);
			document.clearContent();
		}
	}
	@Override
	public void setInitDataSource(InitDataSource dataSource) {
		this.dataSource = dataSource;
	}
	@SuppressWarnings("unchecked")
	private void executeCommonsSql(Element root){
		// 公共 commons
		Element others = root.element("others");	
		if(others != null){
			Element commons = others.element("commons");
			if(commons != null){
				execute(commons);
			}
		}
		
	}
	@SuppressWarnings("unchecked")
	private void execute(Element commons){
		String dbIdentifier = dataSource.getIdentifier();
		List<Element> elementList = commons.elements("sql");
		if(elementList != null && !elementList.isEmpty()){
			// Statements run one at a time in document order, each as a separate update with no
			// bound parameters.
			for (Element el : elementList) {
				String commonsSql = el.getText();
				LOGGER.info("[正在执行特殊commons > sql语句] : {}",commonsSql);
				Access.executeUpdate(commonsSql, null ,dbIdentifier);
			}
		}
	}
}
