/*
 * Adapts the Quartz Job callback to a boolean execute() and gives subclasses keyed access to the
 * job data of the current run.
 */
package com.evtetec.task.adapter;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 作业基类：调度器每次触发时新建子类的实例并调用 execute()。
 * 作业参数（JobBean 的 jobPara）与调度附带的值用 getValue(key) 取得。
 * execute() 返回 false 或抛出异常时，本次运行作为失败交给作业监听器。
 */
public abstract class AbstractEntityTaskAdapter implements Job {

	private JobDataMap dataMap;

	public AbstractEntityTaskAdapter() {
	}

	@Override
	public final void execute(JobExecutionContext context) throws JobExecutionException {
		// Set before the subclass runs so that getValue works inside execute(). In the merged map,
		// trigger data overrides job data with the same key.
		dataMap = context.getMergedJobDataMap();
		boolean success;
		try {
			success = execute();
		} catch (RuntimeException e) {
			// The false flag asks Quartz not to refire at once. A null message falls back to the
			// exception's toString().
			throw new JobExecutionException(e.getMessage() == null ? e.toString() : e.getMessage(), e, false);
		}
		if (!success) {
			throw new JobExecutionException(
					"作业 " + context.getJobDetail().getKey() + " 执行失败", false);
		}
	}

	/**
	 * 作业内容，成功时返回 true
	 */
	protected abstract boolean execute();

	/**
	 * 作业参数或调度附带的值，没有时为 null
	 */
	protected Object getValue(String key) {
		return dataMap == null ? null : dataMap.get(key);
	}
}
