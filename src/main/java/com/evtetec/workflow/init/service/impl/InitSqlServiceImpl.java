/*
 * Runs the raw SQL statements kept in XML files under <init path>/<module>/sql against the
 * configured data source. setInitDataSource must be called before init, because both helpers read
 * the stored data source. HorizonFactory does this for each module. Within each file, the
 * statements for the current database type run first, then the shared statements.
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
 * <b>描述：</b><br>
 * 执行sql语句实现类
 * <p>
 * <b>功能：</b>执行sql语句实现类<br>
 * <b>用法：</b>执行sql语句实现类<br>
 * <b>示例：</b>执行sql语句实现类<br>
 */
public class InitSqlServiceImpl extends AbstractInitBaseService implements InitDataService {
	private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
	/** 数据源信息 */
	private InitDataSource dataSource;
	
	/**
	 * A module without a sql folder is skipped without error. File.listFiles gives no fixed order,
	 * so statements in different files must not depend on each other's order.
	 */
	@Override
	public void init(String module) {
		String filePath = initFilePath() + "/" + module + "/sql";
        File file = new File(filePath);
        if (!file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        for (File tableFile : files) {
        	Document document = creatDocument(tableFile);
            Element root = document.getRootElement();
            //执行others下对应数据库的语句
            executeOthersSql(root);
            //执行公共语句
            executeCommonsSql(root);
        	
			// Clearing the content frees each parsed tree before the next file is read.
			document.clearContent();
		}
	}

	@Override
	public void setInitDataSource(InitDataSource initDataSource) {
		this.dataSource = initDataSource;
	}

	/**
	 * The database type is lower-cased to pick the child element, so type "MySQL" runs
	 * <others><mysql><sql>… entries. A missing section, missing type or empty list simply does
	 * nothing.
	 */
	private void executeOthersSql(Element root) {
		String dbType = dataSource.getDatabaseType();
        String dbIdentifier = dataSource.getIdentifier();
        Element others = root.element("others");
        if (others == null) {
            return;
        }
        Element element = others.element(dbType.toLowerCase());
        if (element == null) {
            return;
        }
        List<Element> elementList = element.elements("sql");
        if (elementList == null || elementList.isEmpty()) {
            return;
        }
        for (Element el : elementList) {
            String sql = el.getText();
            LOGGER.info("[执行数据表语句] : {}", sql);
            // Each statement runs as soon as it is read, so if one fails, the statements before it
            // have already been applied.
            Access.executeUpdate(sql,null,dbIdentifier);
        }
	}

	/**
	 * The <commons><sql> statements run for every database type, after the type-specific ones from
	 * the same file.
	 */
	private void executeCommonsSql(Element root) {
		String dbIdentifier = dataSource.getIdentifier();
		Element commons = root.element("commons");
        if (commons == null) {
            return;
        }
        List<Element> elementList = commons.elements("sql");
        if (elementList == null || elementList.isEmpty()) {
            return;
        }
        for (Element el : elementList) {
            String commonsSql = el.getText();
            LOGGER.info("[正在执行特殊commons > sql语句] : {}", commonsSql);
            Access.executeUpdate(commonsSql, null, dbIdentifier);
        }
	}
}
