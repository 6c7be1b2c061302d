/*
 * Reloads tenant info after a cluster sync, skipping the reload only when this process's host IP
 * and PID match the deploy address given at construction; beforeExecute does nothing.
 */
package com.evtetec.workflow.init.executor;

import com.google.common.base.Objects;
import com.evtetec.core.cluster.lifecycle.ClusterSyncLifeExecutor;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.server.utils.NetWorkUtils;

/**
 * 数据源的集群同步执行器
 * 集群执行器，在集群一加入和启动后都要保持最新的数据更新
 */
public class DataSourceClusterSyncLifeExecutor implements ClusterSyncLifeExecutor{
	
	
	private  String deployAddress ;
	
	@Override
	public void beforeExecute() {
		

	}
	
	public DataSourceClusterSyncLifeExecutor(String deployAddress) {
		this.deployAddress = deployAddress ;
	}
	

	@Override
	public void afterExecute() {
		String hostIp = NetWorkUtils.getHostIp();
		String pid = NetWorkUtils.getPID();
		// This must use the same hostIp@pid form as the constructor argument. Any mismatch,
		// including a null constructor value, triggers the reload.
		String deployAddress = hostIp+'@'+pid ;
		if(!Objects.equal(deployAddress, this.deployAddress)){
			//只有为非本地启动的应用程序才进行更新
			ThirdAdapterFactory.getTenantInfo().reload();
		}
	}
 


}
