/*
 * Runs the SQL statements in a module's sql XML files against the database described by the
 * InitDataSource. A file's root may hold an <others> section, with statements grouped under a
 * child named after the lower-case database type, and a <commons> section. For each file, the
 * database-specific statements run before the common ones. init relies on setInitDataSource having
 * been called first, as HorizonFactory does.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.db.Access;
import org.dom4j.Document;
import org.dom4j.Element;
import com.evtetec.language.Hi18n;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class InitSqlServiceImpl extends AbstractInitBaseService implements InitDataService{
    
    private Logger LOGGER = LoggerFactory.getLogger(getClass());
    
    private static final String INIT = "init";
    
    private InitDataSource dataSource;

    /**
     * sql文件初始化
     * @param module 模块路径
     */
    @Override
    public void init(String module) throws IOException {
    	
    	// For example, module "/module/form" reads the .xml files of /module/form/sql from the
    	// classpath if any exist there; otherwise it reads every file of that folder under the
    	// project path.
    	String path = module + "/sql";
    	
    	Resource[] resources = getResources(path);
    	
        if (resources != null && resources.length > 0) {
        	
            Document document = null;
        	
            for (Resource resource : resources) {
                
                try (InputStream initialStream = resource.getInputStream()) {
                
                    document = creatDocument(initialStream);
                }
                
                Element root = document.getRootElement();
                
                executeOthersSql(root);
                
                executeCommonsSql(root);
                
                document.clearContent();
            }
        } else {
        	File[] files = getFiles(path);

            Document document = null;

            if (files != null && files.length > 0) {
                for (File tableFile : files) {

                    // Every file in the folder is parsed as XML, whatever its extension.
                    try (InputStream tableStream = new FileInputStream(tableFile)) {
                        document = creatDocument(tableStream);
                    }

                    Element root = document.getRootElement();

                    executeOthersSql(root);

                    executeCommonsSql(root);

                    document.clearContent();
                }
            }
        }
    }
    
    @Override
    public void setInitDataSource(InitDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * 初始化数据数据文件
     * @param root 根节点
     */
    private void executeOthersSql(Element root) {
        
        // The type and identifier come from the data source passed to setInitDataSource.
        String dbType = dataSource.getDatabaseType();
        
        String dbIdentifier = dataSource.getIdentifier();
        
        Element others = root.element("others");
        
        if (others == null) {
            return;
        }
        
        // For example, database type "MYSQL" selects <others><mysql>. A file without <others>, or
        // without that child, runs no database-specific SQL.
        Element element = others.element(dbType.toLowerCase());
        
        if (element == null) {
            return;
        }
        
        List<Element> elementList = element.elements("sql");
        
        if (elementList != null && !elementList.isEmpty()) {
            for (Element el : elementList) {
                // Each element's text is run as one statement on the data source's database, in
                // document order, one call per statement.
                String sql = el.getText();
                LOGGER.info(Hi18n.getVal(INIT, "executeSql"), sql);
                Access.executeUpdate(sql, null, dbIdentifier);
            }
        }
    }
    
    /**
     * 初始化数据数据文件
     * @param root 根节点
     */
    private void executeCommonsSql(Element root) {
        
        String dbIdentifier = dataSource.getIdentifier();
        Element commons = root.element("commons");
        
        // A file without <commons> runs no shared statements.
        if (commons == null){
            return;
        }
        List<Element> elementList = commons.elements("sql");
        
        if (elementList != null && !elementList.isEmpty()) {
            for (Element el : elementList) {
                String commonsSql = el.getText();
                LOGGER.info(Hi18n.getVal(INIT, "executeCommonSql"), commonsSql);
                Access.executeUpdate(commonsSql, null, dbIdentifier);
            }
        }
    }

}
