/*
 * Runs as an @HInit step with sort 12. start() returns at once while the default database
 * identifier has no value; otherwise it takes the scheduler from HorizonTaskFactory and starts it
 * unless it already runs. destory() asks the same factory for the scheduler and shuts it down.
 */
package com.evtetec.task.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.impl.QuartzHorizonTask;
import com.evtetec.task.exception.HorizonTaskException;
import com.evtetec.utils.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动定时任务调度器：有默认数据库后（数据源登记之后）启动，尚未配置数据库时跳过，
 * 由安装向导建库后再次执行时启动。关闭时停止调度器。
 */
@HInit
public class HorizonTaskInit implements HorizonInitAble {

	private static final Logger LOGGER = LoggerFactory.getLogger(HorizonTaskInit.class);

	@Override
	public void start() {
		if (!StringUtil.hasValue(DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
			return;
		}
		IHorizonTask task = HorizonTaskFactory.newInstance().getHorizonTask();
		try {
			// The isStarted guard lets start() be called more than once without starting the
			// scheduler a second time; a HorizonTaskException is only logged, so init goes on.
			if (!task.isStarted()) {
				task.startup();
			}
		} catch (HorizonTaskException e) {
			LOGGER.error("定时任务调度器启动失败", e);
		}
	}

	@Override
	public void destory() {
		((QuartzHorizonTask) HorizonTaskFactory.newInstance().getHorizonTask()).shutdown();
	}

	/** 在数据源登记（10、11）之后 */
	@Override
	public int getSort() {
		return 12;
	}
}
