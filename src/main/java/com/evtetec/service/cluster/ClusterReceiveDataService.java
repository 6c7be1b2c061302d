/*
 * Web service contract that takes an XML string and returns a text reply.
 */
package com.evtetec.service.cluster;

import javax.jws.WebService;

//接收工作数据
@WebService
public interface ClusterReceiveDataService {
	String service(String xml);
}
