package com.evtetec.workflow.config.util;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.workflow.config.entity.FlowConf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * <p> Title: javaBean生产xml工具类<p>
 * <p> Description: <p>
 */
public class JAXBXmlUtil{
	
    /**
     * 从一个xml通过流构造一个FlowConf
     * @param clazz
     * @param dataStream
     * @return
     * @throws JAXBException
     */
	public static <T>  T readConfigFromStream(Class<T> clazz, InputStream dataStream)
			throws JAXBException{
		// A new JAXBContext is built on every call.
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Unmarshaller u = jc.createUnmarshaller();
		return (T) u.unmarshal(dataStream);
	}
	
	/**
	 * Returns true whenever it returns. A marshalling failure arrives as JAXBException, never as
	 * false.
	 */
	public static boolean object2Xml(Object object,File file)throws JAXBException{
	    boolean isOk = false;
        JAXBContext context = JAXBContext.newInstance(object.getClass());    
        Marshaller marshal = context.createMarshaller();
        //设置文件编码和格式
        marshal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);  
        marshal.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");  
        // A non-fragment document, so the output starts with an XML declaration in the UTF-8 set
        // above.
        marshal.setProperty(Marshaller.JAXB_FRAGMENT, false);
        marshal.marshal(object, file);
        isOk = true;
        return isOk;
	}
	
	/**
	 * Tries the path through the application context first. If it is absent, it retries on the
	 * classpath with a /static prefix, e.g. /workflow/module/... becomes /static/workflow/.... If
	 * neither exists, getInputStream throws IOException.
	 */
	public static FlowConf getContent(String filePath) throws JAXBException, IOException{
        Resource resource = SpringContextHolder.getApplicationContext().getResource(filePath);
        if(!resource.exists()){
            ResourcePatternResolver loader = new PathMatchingResourcePatternResolver();
            filePath = "/static"+filePath;
            resource = loader.getResource(filePath);
        }
        FlowConf fc = JAXBXmlUtil.readConfigFromStream(FlowConf.class,resource.getInputStream());
        return fc;
	}
}
