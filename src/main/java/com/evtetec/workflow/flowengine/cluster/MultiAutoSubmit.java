/*
 * Runs one polling pass over instances received from other servers that still wait for automatic
 * submission. It reads the distinct WORKID values whose cluster submit rows have STATUS '0' and
 * calls AutoSubmit.doSubmit for each in turn, appending the id, a colon and that result to one
 * string. The class is a stateless singleton, so concurrent passes share nothing here.
 */
package com.evtetec.workflow.flowengine.cluster;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.List;

/**
 * <p>
 * Title: 功能:组态协同--集群接收的实例的轮询提交
 * </p>
 * <p>
 * Description: 对所有等待自动提交（TW_HORIZON_Cluster_Submit 状态 0）的实例执行 AutoSubmit
 * </p>
 */
public class MultiAutoSubmit {

	private static final String SQL_WORKS = "select distinct WORKID from " + StaticVarBase.Table_Cluster_Submit
			+ " where STATUS='0'";

	private static final MultiAutoSubmit instance = new MultiAutoSubmit();

	private MultiAutoSubmit() {
	}

	public static MultiAutoSubmit getInstance() {
		return instance;
	}

	/**
	 * 轮询一次
	 * 
	 * @param identifier
	 *            流程数据源标识
	 * @return String 各实例的结果（实例ID:结果代码:消息）
	 */
	public String doSubmit(String identifier) {
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_WORKS, null, identifier);
		StringBuffer sb = new StringBuffer();
		// A null result from getMultiList ends the loop at once and gives an empty string; no
		// separator is added between instances, so any delimiter comes from AutoSubmit's result
		// text.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String workid = (String) ((List) rows.get(i)).get(0);
			sb.append(workid).append(":").append(AutoSubmit.getInstance().doSubmit(identifier, workid));
		}
		return sb.toString();
	}
}
