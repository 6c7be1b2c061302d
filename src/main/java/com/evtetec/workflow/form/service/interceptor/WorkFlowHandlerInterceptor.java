/*
 * Declares three flow-handling hooks, each given the HTTP request and an untyped parameter object;
 * the first returns a map, the others booleans.
 */
package com.evtetec.workflow.form.service.interceptor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 流程处理拦截器，用以实现流程服务的拓展
 */
public interface WorkFlowHandlerInterceptor {

	Map<String, Object> preHandle(HttpServletRequest req,Object params);
	
	boolean  postHandle(HttpServletRequest req,Object params);
	
	boolean  afterCompleton(HttpServletRequest req,Object params);
	
}
