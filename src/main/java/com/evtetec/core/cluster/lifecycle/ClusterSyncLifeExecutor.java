package com.evtetec.core.cluster.lifecycle;

/**
 * 集群同步的生命周期: called before and after a cluster synchronisation runs
 */
public interface ClusterSyncLifeExecutor {

	/**
	 * 同步执行前
	 */
	void beforeExecute();

	/**
	 * 同步执行后
	 */
	void afterExecute();
}
