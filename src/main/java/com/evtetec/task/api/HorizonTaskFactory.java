/*
 * Holds one eagerly created QuartzHorizonTask behind a private constructor.
 */
package com.evtetec.task.api;

import com.evtetec.task.api.impl.QuartzHorizonTask;

/**
 * 定时任务调度工厂：全部调用共用一个调度器
 */
public final class HorizonTaskFactory {

	private static final HorizonTaskFactory INSTANCE = new HorizonTaskFactory();

	private final QuartzHorizonTask horizonTask = new QuartzHorizonTask();

	private HorizonTaskFactory() {
	}

	/**
	 * Returns the one shared factory on every call.
	 */
	public static HorizonTaskFactory newInstance() {
		return INSTANCE;
	}

	public IHorizonTask getHorizonTask() {
		return horizonTask;
	}
}
