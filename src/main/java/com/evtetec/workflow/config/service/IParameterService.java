package com.evtetec.workflow.config.service;

import com.evtetec.workflow.config.entity.XmlParameter;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * 
 *参数信息
 *
 */
public interface IParameterService {
	
	/**
	 * 获取参数列表
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	public List<XmlParameter> findParameter() throws JAXBException, IOException;

	/**
	 * 修改参数
	 * @param xp
	 * @return
	 * @throws IOException
	 */
	public boolean saveParameter(XmlParameter xp) throws IOException; 

	/**
	 * 获取测试流程路径
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	public XmlParameter getTestFlowPath() throws JAXBException, IOException;
}
