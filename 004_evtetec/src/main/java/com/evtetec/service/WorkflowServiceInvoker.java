package com.evtetec.service;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class WorkflowServiceInvoker {
	public String invokeWebService(String address, String actionName, String dataContent) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean(); 
		factory.setServiceClass(WorkflowService.class);
		factory.setAddress(address); // webservice发布地址    
		WorkflowService deService = (WorkflowService) factory.create();
		if (deService == null) {
			return "错误：数据交换服务对象（deService）为null";
		}
		String back = deService.service(actionName, dataContent);
		return back;
	}
}
