/*
 * Web service contract with a single call that takes no arguments and returns a text reply.
 */
package com.evtetec.service.cluster;

import javax.jws.WebService;

@WebService
public interface ClusterAutoSubmitService {
	String service();
}
