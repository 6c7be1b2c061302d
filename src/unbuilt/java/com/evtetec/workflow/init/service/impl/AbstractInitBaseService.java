/*
 * Shared helpers for the init services, which find XML init files for a sub-path and parse them
 * with dom4j. Files are looked up as classpath resources under static plus the init.path setting.
 * getTableField uses these helpers to map each logical type name to the column type of one
 * database type, read from the dbfield files; it falls back to a folder under the project path
 * when the classpath has none.
 */
package com.evtetec.workflow.init.service.impl;

import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.init.exception.InitDataException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.xml.sax.SAXException;

public class AbstractInitBaseService {
    private Logger LOGGER = LoggerFactory.getLogger(getClass());
    
    private static String INIT = "init";
    
    /**
     * The project path and the init.path setting are joined by plain concatenation, with no
     * separator added between them.
     */
    protected String initFilePath() {
        String projectPath = HorizonCore.PROJECT_PATH.value();
        String initPath = HorizonPorps.getConfig("init.path");
        return projectPath + initPath;
    }
    
    /**
     * 获取文件目录
     * @param resourcePath 路径
     * @return
     */
    protected File[] getFiles(String resourcePath) {
    	
        String filePath = initFilePath() + resourcePath;
        
        File file = new File(filePath);
        File[] files = null;
        // Returns null, not an empty array, when the path is missing or is a file, and callers
        // check for null. Every entry in the folder is returned, not only .xml files, in an order
        // that File.listFiles does not fix.
        if (file.isDirectory())
            files = file.listFiles();
        
        return files;
    }

    /**
     * 获取jar路径资源
     * @param resourcePath 路径
     * @return
     */
    protected Resource[] getResources (String resourcePath) {
        
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        String classPath = "classpath*:static" + HorizonPorps.getConfig("init.path");
        
        String filePath = classPath + resourcePath;
        
        Resource[] resources = null;
        
        try {
            // An IOException is logged and leaves the result null, which callers treat the same as
            // finding no resources.
            resources = resolver.getResources(filePath + "/*.xml");
        } catch (IOException e) {
            LOGGER.error(Hi18n.getVal(INIT, "jarFileReadException"), filePath);
        }
        
        return resources;
    }
    
    /**
     * 
     * @param dbType 数据库类型
     * @return
     * @throws IOException
     */
    protected Map<String, String> getTableField(String dbType) throws IOException{
        
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        
        String path = "/dbfield";
        
        Map<String, String> fieldMap = Maps.newHashMap();        
        
        // Classpath files take priority; the folder is read only when the classpath yields none.
        Resource[] resources =  getResources(path);
        
        if (resources != null && resources.length > 0) {
            for (Resource resource : resources) {
                
                Document document = null;
                
                try (InputStream initialStream = resource.getInputStream()) {
                    document = creatDocument(initialStream);
                }
                
                Element root = document.getRootElement();
                
                List<Element> elements = root.elements("types");
                
                for (Element element : elements) {
                    String typename = element.element("name").getText();
                    
                    // For example, dbType "MYSQL" reads
                    // <types><name>string</name><db><mysql>varchar</mysql></db></types> into the
                    // entry string → VARCHAR.
                    String fieldType = element.element("db").element(dbType.toLowerCase()).getText();
                    
                    // A name repeated across files keeps the value from the last file read.
                    fieldMap.put(typename, fieldType.toUpperCase());
                }
                
                // Drops the parsed tree once its types have been copied into the map.
                document.clearContent();
            }
        } else {
            
            File[] files = getFiles(path);
            
            if (files != null && files.length > 0 ) {
                
                Document document = null;
                
                // Applies the same parsing as the classpath branch to every file in the folder,
                // whatever its extension.
                for (File tableFile : files) {
                    
                    try (InputStream tableStream = new FileInputStream(tableFile)) {
                        document = creatDocument(tableStream);
                    }
                    
                    Element root = document.getRootElement();
                    
                    List<Element> elements = root.elements("types");
                    
                    for (Element element : elements) {
                        String typename = element.element("name").getText();
                        String fieldType = element.element("db").element(dbType.toLowerCase()).getText();
                        
                        fieldMap.put(typename, fieldType.toUpperCase());
                        
                    }
                    
                    document.clearContent();
                }
                
                
                
            }
            
        }
        
        return fieldMap;
    }
    
    protected Document creatDocument(InputStream initialStream) {
        
        SAXReader reader = new SAXReader();
        
        // 禁止解析外部实体
        try {
            // Turns off external general entities, external parameter entities and external DTD
            // loading, so parsing uses only the stream's own content.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser lacks one of these features, a warning is logged and the document is
            // still read.
            LOGGER.warn("xml reader feature not supported: {}", e.getMessage());
        }
        
        try {
            Document document = reader.read(initialStream);
            return document;
        } catch (DocumentException e) {
            LOGGER.error(Hi18n.getVal(INIT, "xmlFileReadException"), e.getMessage());
            // A malformed document stops the caller with an InitDataException that carries the
            // parse error.
            throw new InitDataException(Hi18n.getVal(INIT, "xmlFileReadException"), e);
        }
        
                                
    }
    
    
    
    

}
