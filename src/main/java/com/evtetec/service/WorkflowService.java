/*
 * Web service contract that takes a function name and its data text, and returns a text reply.
 */
package com.evtetec.service;

import javax.jws.WebService;

@WebService
public interface WorkflowService {
	String service(String functionName, String dataContent);
}
