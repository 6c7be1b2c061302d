/*
 * Gives installation services shared helpers. Subclasses supply a system path and a tenant path,
 * and this class parses the XML file at either path, lists the files under it, builds project
 * paths from HZResourceBundle and runs single SQL statements. Parsing and SQL errors are logged
 * and rethrown as new exceptions carrying a fixed message.
 */
package com.evtetec.workflow.init.service;

import com.evtetec.db.xconnection.ConnectionFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.wf.config.HZResourceBundle;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * 
  * 描述: 工作流安装初始化基础类
  *
  *
 */
public abstract class AbstractInitBaseService {
    
    /**
     * Created from getClass(), so log lines are attributed to the concrete subclass.
     */
    private Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * 
      * 描述: 获取系统数据目录路径
      *@return
     */
    protected abstract String systemFilePathName();

    /**
     * 
      * 描述: 获取租户数据目录路径
      *@return
     */
    protected abstract String tenantFilePathName();
    
    /**
     * 
      * 描述: 创建document对象
      *@param file
      *@return
      *@throws DocumentException
     */
    protected Document creatDocument(File file) throws DocumentException{
        SAXReader reader = new SAXReader();
        //禁止解析外部实体
        try {
            // If setting either feature fails, the error is only logged and the file is still
            // read.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            LOGGER.error("disable external entities error");
        }
        Document document = null;
        
        try {
            document = reader.read(file);
            return document;
        } catch (DocumentException e) {
            LOGGER.error("create document file error!");
            throw new DocumentException("创建文件对象异常!");
        }
    }
    
    /**
     * 
     * 描述: 创建document对象
     *@return
     *@throws DocumentException
     */
    protected Document creatDocument() throws DocumentException{
        File file = new File(systemFilePathName());
        return creatDocument(file);
    }
    
    /**
     * 
     * 描述: 获取文件列表
     *@return
     */
    protected File[] getFiles(){
        File file = new File(systemFilePathName());
        // File.listFiles returns null when the path is not a directory or cannot be read, so
        // callers must handle null as well as an empty array.
        return file.listFiles();
    }
 
    /**
     * 
     * 描述: 创建租户document对象
     *@return
     *@throws DocumentException
     */
    protected Document creatTenantDocument() throws DocumentException{
        File file = new File(tenantFilePathName());
        return creatDocument(file);
    }
    
    /**
     * 
     * 描述: 获取租户文件列表
     *@return
     */
    protected File[] getTenantFiles(){
        File file = new File(tenantFilePathName());
        return file.listFiles();
    }
    
    /**
     * 
      * 描述: 获取文件路径
      *@return
     */
    protected String getProjectPath(){
        // The two parts are joined directly, so the init path must start with a separator or the
        // project path must end with one.
        return HZResourceBundle.getInstance().getProjectFilepath() + HorizonPorps.getInitPath();
    }
    
    
    /**
     * Returns the bare project root, to which subclasses append their own relative paths.
     */
    protected String getRealProjectPath(){
        return HZResourceBundle.getInstance().getProjectFilepath();
    }
    
    
    /**
     * 
      * 描述:执行sql语句
      *@param sql
      *@param dbIdentifier
      *@throws SQLException
     */
    protected void executeSql(String sql, String dbIdentifier) throws SQLException{
        // Each call opens its own connection from ConnectionFactory and closes it before
        // returning, so consecutive calls do not share a connection.
        Connection conn = ConnectionFactory.getConnection(dbIdentifier);
        Statement stmt = null;
        
        try {
            stmt = conn.createStatement();
            // executeUpdate accepts both DDL and DML; the update count is discarded.
            stmt.executeUpdate(sql);
        } catch (SQLException e1) {
            LOGGER.error("can't execute statement");
            throw new SQLException("执行sql语句异常!");
        } finally {
            // The nested finally runs the connection close even when closing the statement throws;
            // any close failure is rethrown as SQLException.
            try {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        LOGGER.error("can't close statement");
                        throw new SQLException("关闭数据库statement异常!");
                    }
                }
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        LOGGER.error("can't close Connection");
                        throw new SQLException("关闭数据库Connection异常!");
                    }
                }
            }
        }
    }
}
