/*
 * Edits the dbconfig.properties file under WEB-INF/workflow-conf/properties in the project root,
 * which both path hooks resolve to. addDatabaseProperties loads the whole file, overwrites the
 * horizon.* connection and pool keys from a ConnMessage and writes everything back.
 * removeDatabaseProperties loads the file, blanks the connection keys and writes it back. Keys
 * that are not set are written back as loaded, and I/O failures are logged and rethrown as
 * IOException with a fixed message.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.service.AbstractInitBaseService;
import com.evtetec.workflow.init.service.InitDBPropService;
import com.evtetec.workflow.init.util.OrderedProperties;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
  * 描述:服务器系统资源常量配置管理类
  *
  *
 */
@Service
public class InitDBPropServiceImpl extends AbstractInitBaseService implements InitDBPropService {
    
    private Logger LOGGER = LoggerFactory.getLogger(getClass());
    
    /**
     * 
      * 描述:添加域名属性
      *@param connMessage
     */
    @Override
    public boolean addDatabaseProperties(ConnMessage connMessage) throws IOException {
        // isOK becomes true only after store finishes, and every failure leaves through an
        // exception, so the method either returns true or throws.
        boolean isOK = false;
        String fileName = systemFilePathName();
        Properties properties = new OrderedProperties();
        OutputStream outputStream = null;

        try {
            // Load must precede opening the output stream: FileOutputStream truncates the file, so
            // opening it before the load would load nothing and store only the keys set below.
            try (FileInputStream inputStream = new FileInputStream(fileName)) {
                properties.load(inputStream);
            }
            String connType = connMessage.getConnectionType();
            // Any casing of JNDI becomes "jndi" and every other value, null included, becomes
            // "spring"; for example "Jndi" gives "jndi" and "SPRING" gives "spring".
            connType = "JNDI".equalsIgnoreCase(connType)? "jndi" : "spring" ;
            //同一个域名
            //属性中jndi为小写，与界面输入不同，需要特殊处理
            properties.setProperty("horizon.identifier", connMessage.getIdentifier());
            // Unlike the connection type, these values are stored exactly as received from the
            // ConnMessage.
            properties.setProperty("horizon.databaseType", connMessage.getDbtype());
            properties.setProperty("horizon.isDefault", connMessage.getIsDefaultdb());
            properties.setProperty("horizon.lobProcessorClass", connMessage.getLobProcessorclass());
            properties.setProperty("horizon.lobBufferSize", connMessage.getLobBuffersize());
            properties.setProperty("horizon.db.driverClass", connMessage.getDriverClass());
            properties.setProperty("horizon.connectionType", connType);
            properties.setProperty("horizon.jndiName", connMessage.getJndiName());
            properties.setProperty("horizon.db.jdbcUrl", connMessage.getDbUrl());
            properties.setProperty("horizon.db.username", connMessage.getUserName());
            properties.setProperty("horizon.db.password", connMessage.getUserPassword());
            properties.setProperty("horizon.db.minPoolSize", connMessage.getDbMinpoolsize());
            properties.setProperty("horizon.db.maxPoolSize", connMessage.getDbMaxpoolsize());
            properties.setProperty("horizon.db.initialPoolSize", connMessage.getDbInitialpoolsize());
            properties.setProperty("horizon.db.maxIdelTime", connMessage.getDbMaxideltime());

            // Opening the stream truncates the file, so from here until store completes the file
            // on disk is empty.
            outputStream = new FileOutputStream(fileName);
            properties.store(outputStream, "author:administrator");
            isOK = true;
        } catch (FileNotFoundException e) {
            LOGGER.error("dbconfig.properties file not exists error");
            throw new IOException("properties文件找不到");
        } catch (IOException e) {
            LOGGER.error("read or write properties error");
            throw new IOException("读写properties文件异常!");
        }finally {
            // The stream is closed whether or not writing succeeded; a close failure surfaces as
            // IOException from close.
            close(outputStream);
        }
        return isOK;
    }
    
    /**
     * 
     * 描述: 清除dbconfig.properties里的数据源信息，不再引用之前域名信息，重启web服务加载应用系统指定的域名信息
     *@return
     *@throws IOException
     */
    @Override
    public boolean removeDatabaseProperties() throws IOException {
        boolean isOK = false;
        String fileName = systemFilePathName();
        // A fresh OrderedProperties is used on each call, so no state carries over between calls.
        Properties properties = new OrderedProperties();
        OutputStream outputStream = null;

        try {
            try (FileInputStream inputStream = new FileInputStream(fileName)) {
                properties.load(inputStream);
            }
            // The file is truncated here, after the load has finished, so the keys set below apply
            // to the loaded copy and nothing read from disk is lost.
            outputStream = new FileOutputStream(fileName);
            //清除dbconfig.properties里的数据源信息，不再引用之前域名信息，重启web服务加载应用系统指定的域名信息
            properties.setProperty("horizon.identifier", "");
            properties.setProperty("horizon.databaseType", "");
            // isDefault is reset to "true" rather than blank, while lobBufferSize and the four
            // pool keys keep their current values.
            properties.setProperty("horizon.isDefault", "true");
            properties.setProperty("horizon.lobProcessorClass", "");
            properties.setProperty("horizon.db.driverClass", "");
            properties.setProperty("horizon.connectionType", "");
            properties.setProperty("horizon.jndiName", "");
            properties.setProperty("horizon.db.jdbcUrl", "");
            properties.setProperty("horizon.db.username", "");
            properties.setProperty("horizon.db.password", "");
            properties.store(outputStream, "author:administrator");
            isOK = true;
        } catch (FileNotFoundException e) {
            LOGGER.error("dbconfig.properties file not exists error");
            throw new IOException("dbconfig.properties 文件不存在!");
        } catch (IOException e) {
            LOGGER.error("read or write properties error");
            throw new IOException("读写dbconfig.properties文件异常!");
        }finally {
            close(outputStream);
        }
        return isOK;
    }

    /**
     * 
      * 描述: 关闭输出流
      *@param outputStream
     */
    private void close(OutputStream outputStream) throws IOException{
        // A null stream, as when the method failed before opening one, is skipped.
        try {
            if(outputStream != null){
                outputStream.close();
            }
        } catch (IOException e) {
            LOGGER.error("close outputStream error");
            throw new IOException("操作输出流异常!");
        }
    }

    @Override
    protected String systemFilePathName() {
        return getRealProjectPath()+"/WEB-INF/workflow-conf/properties/dbconfig.properties";
    }
    
    
    @Override
    protected String tenantFilePathName() {
        return systemFilePathName();
    }
}
