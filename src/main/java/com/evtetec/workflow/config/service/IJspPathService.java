package com.evtetec.workflow.config.service;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * 
 * JSP信息
 *
 */
public interface IJspPathService {

	/**
	 * 根据jsp key获得jsp路径
	 * @param pathName
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	String getJspPath(String pathName) throws JAXBException, IOException;

}
