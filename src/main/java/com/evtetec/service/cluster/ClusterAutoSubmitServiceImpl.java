/*
 * Passes StaticVar.FlowIndentifier to the shared MultiAutoSubmit instance and returns the string
 * that its doSubmit gives back.
 */
package com.evtetec.service.cluster;

import com.evtetec.workflow.flowengine.cluster.MultiAutoSubmit;
import com.evtetec.workflow.flowengine.pub.StaticVar;

//自动提交接收的工作数据
public class ClusterAutoSubmitServiceImpl implements ClusterAutoSubmitService {

	@Override
	public String service() {
		return MultiAutoSubmit.getInstance().doSubmit(StaticVar.FlowIndentifier);
	}
}
