/*
 * Adds or replaces one entry in the horizon.properties file found under getRealProjectPath() in
 * WEB-INF/workflow-conf/properties. addHorizonProperties loads the existing entries into an
 * OrderedProperties, sets the key and writes the whole set back to the same file. Read, write and
 * close failures surface as InitDataException.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.workflow.init.exception.InitDataException;
import com.evtetec.workflow.init.service.AbstractInitBaseService;
import com.evtetec.workflow.init.service.InitHorizonPropService;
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

@Service
public class InitHorizonPropServiceImpl extends AbstractInitBaseService implements
		InitHorizonPropService {
	
	private Logger LOGGER = LoggerFactory.getLogger(getClass());
	
	@Override
	public boolean addHorizonProperties(String key,String value) throws InitDataException {
		// A normal return always yields true, because every failure path throws instead.
		boolean isOK = false;
		// 属性文件
		String fileName = systemFilePathName();
		// 读写属性文件对象
		Properties properties = new OrderedProperties();
		// 输出流
		OutputStream outputStream = null;
		try {
			// try-with-resources closes the input before the output opens. Opening a
			// FileOutputStream truncates the file, so the entries must already be loaded.
			try (FileInputStream inputStream = new FileInputStream(fileName)) {
				properties.load(inputStream);
			}
			outputStream = new FileOutputStream(fileName);
			// 添加KEY值对
			properties.setProperty(key, value);
			// store writes every loaded entry plus the new one, after a comment line with this
			// text and a timestamp line.
			properties.store(outputStream, "author:administrator");
			isOK = true;
		} catch (FileNotFoundException e) {
			LOGGER.info("horizon.properties file not exists");
			throw new InitDataException(e, "", "horizon.properties 文件不存在");
		} catch (IOException e) {
			LOGGER.info("rewrite horizon.properties error");
			throw new InitDataException(e, "", "读写 horizon.properties 文件异常");
		} finally {
			try {
				close(outputStream);
			} catch (IOException e) {
				LOGGER.info("close outputStream error");
				throw new InitDataException(e, "", "输出流关闭异常");
			}
		}
		return isOK;
	}

	/**
	 * outputStream is still null when the failure came before it was opened, for example when the
	 * file was missing at load time.
	 */
	private void close(OutputStream outputStream) throws IOException {
		try {
			if(outputStream != null){
				outputStream.close();
			}
		} catch (IOException e) {
			LOGGER.info("close outputstream error");
			throw new InitDataException("关闭读写properties输出流异常");
		}
	}

	@Override
	protected String systemFilePathName() {
		return getRealProjectPath()+"/WEB-INF/workflow-conf/properties/horizon.properties";
	}

	@Override
	protected String tenantFilePathName() {
		return systemFilePathName();
	}
}
