/*
 * Prepares a workflow data source and fills it with initial data. createConnection writes the
 * connection settings, registers the data source and tests it, undoing both steps if the test
 * throws. initData then loads the factory data, runs the registered after-data-source startup and
 * makes sure the scheduled task service is running.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.core.init.HorizonInitRegiester;
import com.evtetec.language.Hi18n;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.exception.HorizonTaskException;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.exception.InitDataException;
import com.evtetec.workflow.init.factory.HorizonFactory;
import com.evtetec.workflow.init.service.DataSourceConfigService;
import com.evtetec.workflow.init.service.InitDataSourceService;
import com.evtetec.workflow.init.service.InitWorkflowService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InitWorkflowServiceImpl implements InitWorkflowService {
	
	/**日志*/
	private Logger LOGGER=LoggerFactory.getLogger(getClass());
	
	@Override
	public boolean createConnection(InitDataSource dataSource) {
		//配置服务
		DataSourceConfigService propertiesService = new DataSourceConfigServiceImpl();
		//数据库服务
		InitDataSourceService initDataSourceService = new InitDataSourceServiceImpl();
		//添加properties 配置文件
		propertiesService.addProperties(dataSource);
		//注册空间
		initDataSourceService.registry(dataSource);
		// Only an exception rolls back the registration and properties; when checkConnection
		// returns false, the method returns false and leaves both in place.
		try{
			//测试连接
			boolean isTrue = initDataSourceService.checkConnection(dataSource);
			return isTrue;
		}catch(Exception e){
			//取消空间注册
			initDataSourceService.unRegister(dataSource);
			//移除 properties 配置文件
			propertiesService.removeProperties();
			String msg = Hi18n.getVal("datasource", "testConnException");
			throw new InitDataException(msg, e);
		}
	}
	
	@Override
	public void initData(InitDataSource dataSource) {
		LOGGER.info("初始化数据  开始 ======= 空间 {} ========", dataSource.getIdentifier());
		//初始化工厂数据
		HorizonFactory.init(dataSource);
		LOGGER.info("初始化数据  结束");
		// This startup hook runs only after HorizonFactory.init has finished loading the data.
		HorizonInitRegiester.startAfterDataSource();
		//重启定时任务
		restartTask();
	}

	/**
	 * 重启定时任务
	 */
	private void restartTask() {
		//判断定时任务是否启动
		IHorizonTask api = HorizonTaskFactory.newInstance().getHorizonTask();
		try {
			// A scheduler that is already running is left alone, so calling initData again does
			// not start it a second time.
			if(!api.isStarted()) {
				//只在未启动时重新启动
				api.startup();
				LOGGER.info("重新启动定时任务");
			}
		} catch (HorizonTaskException e) {
			LOGGER.error("定时任务重新启动失败");
			// A startup failure becomes an InitDataException with a localized message, and the
			// original exception is kept as its cause.
			String msg = Hi18n.getVal("datasource", "startupFailed");
			throw new InitDataException(msg ,e);
		}
	}

}
