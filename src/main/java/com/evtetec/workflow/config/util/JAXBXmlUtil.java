/*
 * Converts the designer configuration between XML and JAXB objects and locates the writable copy
 * of it. getContent resolves the file through getResource and unmarshals a FlowConf with
 * readConfigFromStream, while object2Xml marshals an object back to a file. getResource copies the
 * shipped file into the home folder on first use, so later reads and writes go to that copy.
 */
package com.evtetec.workflow.config.util;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.config.entity.FlowConf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.FileCopyUtils;

/**
 * <p> Title: javaBean生产xml工具类<p>
 * <p> Description: <p>
 */
public class JAXBXmlUtil{

	/**
	 * 设计器配置文件 flowconfig.xml 的路径（参数、回跳关系与设计器页面都读写这一个文件）
	 */
	public static final String FLOW_CONF_PATH = "/horizon/module/flash/flow-conf/designer/flowconfig.xml";
	
    /**
     * 从一个xml通过流构造一个FlowConf
     * @param clazz
     * @param dataStream
     * @return
     * @throws JAXBException
     */
	public static <T>  T readConfigFromStream(Class<T> clazz, InputStream dataStream)
			throws JAXBException{
		// A new JAXBContext is built on every call for the given class; the unmarshalled object is
		// cast to T without a check.
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Unmarshaller u = jc.createUnmarshaller();
		return (T) u.unmarshal(dataStream);
	}
	
	public static boolean object2Xml(Object object,File file)throws JAXBException{
	    boolean isOk = false;
        // The context is built from the object's runtime class, so the type bound is whatever
        // object the caller passes.
        JAXBContext context = JAXBContext.newInstance(object.getClass());    
        Marshaller marshal = context.createMarshaller();
        //设置文件编码和格式
        marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);  
        marshal.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");  
        // Fragment false keeps the XML declaration, carrying the UTF-8 encoding, at the top of the
        // output.
        marshal.setProperty(Marshaller.JAXB_FRAGMENT, false);
        marshal.marshal(object, file);
        // Reached only when marshal did not throw; there is no false result, failures surface as
        // JAXBException.
        isOk = true;
        return isOk;
	}
	
	/**
	 * Reads the configuration file through getResource, so reads and writes use the same copy.
	 */
	public static FlowConf getContent(String filePath) throws JAXBException, IOException{
        Resource resource = getResource(filePath);
        // try-with-resources closes the stream whether or not unmarshalling succeeds.
        try (InputStream in = resource.getInputStream()) {
            return JAXBXmlUtil.readConfigFromStream(FlowConf.class, in);
        }
	}

	/**
	 * 运行时修改的配置文件：主目录（horizon.home）下的同一路径，首次使用时由随程序发布的文件复制而来。
	 * The shipped file is looked up through the application context first, then on the classpath
	 * with a /static prefix, e.g. /horizon/module/... becomes /static/horizon/module/....
	 */
	public static Resource getResource(String filePath) throws IOException {
        File file = new File(HorizonPorps.getHomePath(), filePath);
        // Once the home copy exists it is used as it is, so edits persist across restarts and the
        // shipped file is no longer read.
        if (!file.exists()) {
            Resource shipped = null;
            if (SpringContextHolder.getApplicationContext() != null) {
                shipped = SpringContextHolder.getApplicationContext().getResource(filePath);
            }
            if (shipped == null || !shipped.exists()) {
                ResourcePatternResolver loader = new PathMatchingResourcePatternResolver();
                shipped = loader.getResource("/static" + filePath);
            }
            File folder = file.getParentFile();
            // mkdirs creates any missing parents; if the folder still cannot be created, an
            // IOException is thrown.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            // The shipped stream is opened before the FileOutputStream is created, so a missing
            // shipped file throws without leaving an empty home file; FileCopyUtils.copy closes
            // both streams.
            try (InputStream in = shipped.getInputStream()) {
                FileCopyUtils.copy(in, new FileOutputStream(file));
            }
        }
        return new FileSystemResource(file);
	}
}
