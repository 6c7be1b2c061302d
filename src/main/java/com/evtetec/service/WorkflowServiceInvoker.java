/*
 * Calls a remote WorkflowService through an Apache CXF JAX-WS client proxy that is built anew on
 * each call. The two-argument form reads the address from the webservice.workflow.address setting.
 */
package com.evtetec.service;

import com.evtetec.utils.HorizonPorps;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class WorkflowServiceInvoker {
	/**
	 * 调用设置 webservice.workflow.address（horizon.properties）所指的 WorkflowService
	 */
	public String invokeWebService(String actionName, String dataContent) {
		return invokeWebService(HorizonPorps.getConfig("webservice.workflow.address"), actionName, dataContent);
	}

	public String invokeWebService(String address, String actionName, String dataContent) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean(); 
		factory.setServiceClass(WorkflowService.class);
		factory.setAddress(address); // webservice发布地址    
		WorkflowService deService = (WorkflowService) factory.create();
		if (deService == null) {
			return "错误：数据交换服务对象（deService）为null";
		}
		// The remote reply is returned unchanged; a null proxy gives an error text instead of a
		// call.
		String back = deService.service(actionName, dataContent);
		return back;
	}
}
